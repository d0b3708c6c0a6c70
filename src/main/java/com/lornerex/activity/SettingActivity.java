/*
 * Main settings screen. Depending on premium status, it shows or hides a native ad and a new-apps
 * button, tints the section icons, and routes taps to the panel, display and gesture setting
 * screens, to back, or to an uninstall flow. Sub-screens open with a slide-in transition, and
 * leaving uses a slide-out. Two public helpers, one that removes device-admin rights before an
 * uninstall dialog and one that launches the system uninstall prompt for this package, are not
 * called from within this class.
 */
package com.lornerex.activity;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.lornerex.animation.ActivityAnim;
import com.lornerex.controller.LockAdminReceiver;
import com.lornerex.dialog.DeactiveDialog;
import com.lornerex.dialog.UninstallDialog;
import com.lornerex.util.AdmobUtils;
import com.teen.asasitivetouch.lornerex.R;

public class SettingActivity extends Activity {
    private Button btUpdateVersion;
    AdmobUtils adsUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);

        btUpdateVersion = findViewById(R.id.bt_new_app);
        btUpdateVersion.setOnClickListener(onClick);
        // Premium users get neither the native ad nor the new-apps button; everyone else gets
        // both.
        if (!MainActivity.mIsPremium) {
            AdmobUtils.loadAdsNative(this);
            btUpdateVersion.setVisibility(View.VISIBLE);
        } else {
            AdmobUtils.hideAdsNative(this);
            btUpdateVersion.setVisibility(View.GONE);
        }
        findViewById(R.id.bt_panel_setting_container).setOnClickListener(onClick);
        findViewById(R.id.bt_display_setting_container).setOnClickListener(onClick);
        findViewById(R.id.setting_layout_back_container).setOnClickListener(onClick);
        findViewById(R.id.bt_gesture_setting_container).setOnClickListener(onClick);
        findViewById(R.id.bt_uninstall_container).setOnClickListener(onClick);
        ((ImageView) findViewById(R.id.bt_panel_setting_icon)).setColorFilter(getResources().getColor(R.color.icon_blue), PorterDuff.Mode.MULTIPLY);
        ((ImageView) findViewById(R.id.bt_display_setting_icon)).setColorFilter(getResources().getColor(R.color.icon_blue), PorterDuff.Mode.MULTIPLY);
        ((ImageView) findViewById(R.id.bt_gesture_setting_icon)).setColorFilter(getResources().getColor(R.color.icon_blue), PorterDuff.Mode.MULTIPLY);
        ((ImageView) findViewById(R.id.bt_uninstall_icon)).setColorFilter(getResources().getColor(R.color.icon_blue), PorterDuff.Mode.MULTIPLY);
    }

    View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_new_app:
                    MainActivity.newApps(SettingActivity.this);
                    break;
                case R.id.bt_panel_setting_container:
                    SettingActivity.this.startActivity(new Intent(SettingActivity.this, PanelSettingActivity.class));
                    ActivityAnim.slideIn(SettingActivity.this);
                    break;
                case R.id.bt_display_setting_container:
                    SettingActivity.this.startActivity(new Intent(SettingActivity.this, DisplaySettingActivity.class));
                    ActivityAnim.slideIn(SettingActivity.this);
                    break;
                case R.id.bt_gesture_setting_container:
                    SettingActivity.this.startActivity(new Intent(SettingActivity.this, GestureSettingActivity.class));
                    ActivityAnim.slideIn(SettingActivity.this);
                    break;
                case R.id.setting_layout_back_container:
                    SettingActivity.this.finish();
                    ActivityAnim.slideOut(SettingActivity.this);
                    break;
                // Uninstalling starts with a deactivation dialog in the Holo no-action-bar theme;
                // no reference to it is kept here.
                case R.id.bt_uninstall_container:
                    new DeactiveDialog(SettingActivity.this, android.R.style.Theme_Holo_Dialog_NoActionBar);
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super has already finished the activity. The slide-out transition follows, and a
        // NullPointerException from it is ignored so that leaving still completes.
        try {
            ActivityAnim.slideOut(SettingActivity.this);
        } catch (NullPointerException e) {

        }
    }

    public void uninstallApp() {
        Intent intent = new Intent(Intent.ACTION_DELETE);
        // The package: URI names this app, so the system prompt offers to uninstall it.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    /**
     * A device admin cannot be uninstalled, so the admin is removed before the uninstall prompt.
     */
    public void deactiveApp() {
        DevicePolicyManager dpm = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);
        // The component passed here must name the same LockAdminReceiver that was made active
        // admin for the removal to apply.
        dpm.removeActiveAdmin(new ComponentName(this, LockAdminReceiver.class));
        new UninstallDialog(this, android.R.style.Theme_Holo_Dialog_NoActionBar);
    }
}
