/*
 * Shows a single fast-charge toggle that is backed by a stored preference. onCreate reads
 * FAST_CHARGE, defaulting to true, before it builds the layout, so initLayout can set both the
 * checkbox and the enabled state of the two texts from it. A tap on the row or on the checkbox
 * container flips the checkbox, saves the new value at once and updates the texts. When the screen
 * finishes with the box unchecked, it also clears ConfirmChargeActivity.DONT_REMIND_KEY.
 */
package com.lornerex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornerex.animation.ActivityAnim;
import com.lornerex.database.SharedPreferenceUtils;
import com.teen.asasitivetouch.lornerex.R;

public class SettingChargeActivity extends Activity {

    @SuppressWarnings("unused")
    private static final String TAG = SettingActivity.class.getName();
    public static String FAST_CHARGE = "fast_charge";

    private SharedPreferenceUtils sharedPreferenceUtils;
    /**
     * Holds the stored value as read at creation only; after that, the checkbox holds the live
     * state and this field is not updated.
     */
    private boolean isFastCharge;

    private CheckBox cbFastCharge;
    private TextView tvFastChargeFirst;
    private TextView tvFastChargeSecond;
    private boolean isCharging = true;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferenceUtils = SharedPreferenceUtils.getInstance(this);
        setContentView(R.layout.setting_charge_activity);
        // initData must run before initLayout, because initLayout applies isFastCharge to the
        // checkbox and texts.
        initData();
        initLayout();
    }

    private void initData() {
        // A missing key reads as true, so the toggle starts on when nothing has been saved yet.
        isFastCharge = sharedPreferenceUtils.getBoolean(FAST_CHARGE, true);
    }

    public void initLayout() {
        ImageButton ibBack = (ImageButton) findViewById(R.id.activity_setting_lockscreen_bt_up);
        ibBack.setOnClickListener(onClickListener);
        RelativeLayout rlFastChargeContainer = (RelativeLayout) findViewById(R.id.activity_setting_lockscreen_container);
        rlFastChargeContainer.setOnClickListener(onClickListener);
        FrameLayout rlFastChargeCheckBoxContainer = (FrameLayout) findViewById(R.id.activity_setting_lockscreen_checkbox_container);
        rlFastChargeCheckBoxContainer.setOnClickListener(onClickListener);
        tvFastChargeFirst = (TextView) findViewById(R.id.activity_setting_lockscreen_tv_first);
        tvFastChargeSecond = (TextView) findViewById(R.id.activity_setting_lockscreen_tv_second);
        cbFastCharge = (CheckBox) findViewById(R.id.activity_setting_lockscreen_checkbox);
        cbFastCharge.setChecked(isFastCharge);
        setViewFastChargeEnable(isFastCharge);
    }

    /**
     * The row and the checkbox container share one case, so a tap on either flips the state
     * exactly once, and the value is saved on every tap rather than on exit.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.activity_setting_lockscreen_bt_up:
                // finish() runs before the fade, so its DONT_REMIND_KEY check happens on this path
                // too.
                finish();
                ActivityAnim.fadeOut(SettingChargeActivity.this);
                break;
            case R.id.activity_setting_lockscreen_checkbox_container:
            case R.id.activity_setting_lockscreen_container:
                // The value is read back after the flip, so the saved and displayed states match;
                // e.g. a checked box becomes false, false is stored and both texts are disabled.
                cbFastCharge.setChecked(!cbFastCharge.isChecked());
                sharedPreferenceUtils.setBoolean(FAST_CHARGE, cbFastCharge.isChecked());
                setViewFastChargeEnable(cbFastCharge.isChecked());
                break;
            }
        }
    };

    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Enables or greys out only the two description texts; the checkbox and the stored value are
     * left alone.
     */
    public void setViewFastChargeEnable(boolean isChecked) {
        tvFastChargeFirst.setEnabled(isChecked);
        tvFastChargeSecond.setEnabled(isChecked);
    }

    @Override
    public void onBackPressed() {
        // The default back handling ends the activity through finish(), so the back key also
        // passes through the DONT_REMIND_KEY check below.
        super.onBackPressed();
        ActivityAnim.fadeOut(SettingChargeActivity.this);
    }

    @Override
    public void finish() {
        Log.d("TEST", "finish");
        // cbFastCharge is still null if finish runs before initLayout; in that case no preference
        // is written.
        if (cbFastCharge != null) {
            if (!cbFastCharge.isChecked()) {
                // Only an unchecked toggle writes here; a checked toggle leaves DONT_REMIND_KEY as
                // it was.
                sharedPreferenceUtils.setBoolean(ConfirmChargeActivity.DONT_REMIND_KEY, false);
            }
        }
        super.finish();
    }
}
