/*
 * Runs the launcher screen for the floating button. onCreate reads the purchase state into the
 * static mIsPremium and wires the rows. It then shows either the lock notice or, on the first
 * three launches, the not-working dialog. onResume syncs the switch with whether LorneRexService
 * is running, and the switch listener starts or stops the service, checking the overlay permission
 * first. Theme and background picks are saved to LorneRexApplication and restart the service only
 * if it already runs. The static typefaces are read by other screens such as AllAppActivity and
 * ChargeScreenActivity.
 */
package com.lornerex.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.lornerex.LorneRexApplication;
import com.lornerex.animation.ActivityAnim;
import com.lornerex.billing.BillingStandIn;
import com.lornerex.constant.Constants;
import com.lornerex.controller.LockAdminReceiver;
import com.lornerex.controller.LockScreenController;
import com.lornerex.database.SharedPreferenceUtils;
import com.lornerex.datamodel.DialogSelectListener;
import com.lornerex.dialog.AdsDialog;
import com.lornerex.dialog.BackgoundSelectDialog;
import com.lornerex.dialog.IconSelectDialog;
import com.lornerex.dialog.LockScreenNoticeDialog;
import com.lornerex.dialog.NotWorkingDialog;
import com.lornerex.dialog.PermissionDialog;
import com.lornerex.dialog.VipUpgradeDialog;
import com.lornerex.service.LorneRexService;
import com.lornerex.util.AppUtils;
import com.lornerex.util.Utils;
import com.teen.asasitivetouch.lornerex.R;

/**
 * Launcher screen: switches the floating button on and off and opens the theme, background,
 * settings and VIP screens. Its statics are shared by the other screens and dialogs.
 */
public class MainActivity extends Activity {

    public static final String VIP_KEY = "vip_key";
    /**
     * Counts launches of this screen; it stops rising at 3.
     */
    public static final String LAUNCH_TIME_KEY = "launch_time_key";
    private static final String SKU_PREMIUM = "premium";
    /**
     * One dialog theme shared by every dialog opened from this screen.
     */
    private static final int DIALOG_THEME = android.R.style.Theme_Holo_Dialog_NoActionBar;

    /**
     * Set from the billing stand-in on every start of this screen.
     */
    public static boolean mIsPremium;
    public static boolean isFbAds;
    /**
     * Created once when the class loads and reused by every screen that reads it.
     */
    public static Typeface type_Roboto_Medium = Typeface.create("sans-serif-medium", Typeface.NORMAL);
    public static Typeface type_Roboto_Regular = Typeface.create("sans-serif", Typeface.NORMAL);

    private LorneRexApplication mApp;
    private Switch swFloating;
    private View vipRow;
    private LockScreenNoticeDialog lockNoticeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The application object is cast to LorneRexApplication, which holds the panel and display
        // settings.
        mApp = (LorneRexApplication) getApplicationContext();
        // Must run before the vipRow visibility below, which reads it.
        mIsPremium = BillingStandIn.isPaid();

        swFloating = (Switch) findViewById(R.id.main_switch_floating);
        vipRow = findViewById(R.id.main_row_vip);
        vipRow.setVisibility(mIsPremium ? View.GONE : View.VISIBLE);
        findViewById(R.id.main_row_floating).setOnClickListener(onClick);
        findViewById(R.id.main_row_theme).setOnClickListener(onClick);
        findViewById(R.id.main_row_background).setOnClickListener(onClick);
        findViewById(R.id.main_row_setting).setOnClickListener(onClick);
        vipRow.setOnClickListener(onClick);
        ((TextView) findViewById(R.id.main_tv_title)).setTypeface(type_Roboto_Medium);

        SharedPreferenceUtils prefs = SharedPreferenceUtils.getInstance(this);
        // Stored 0 to 2 shows the dialog and adds one; for example, 2 shows it and stores 3. From
        // then on launches skip it.
        int launchTime = prefs.getInt(LAUNCH_TIME_KEY, 0);
        // The lock notice takes priority: on such a launch the counter is not raised and the
        // not-working dialog is not shown.
        if (getIntent().getBooleanExtra(LockScreenController.EXTRA_LOCK_NOTICE, false)) {
            showLockNotice();
        } else if (launchTime < 3) {
            prefs.setInt(LAUNCH_TIME_KEY, launchTime + 1);
            new NotWorkingDialog(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The switch follows the service, which may have been stopped elsewhere.
        swFloating.setOnCheckedChangeListener(null);
        swFloating.setChecked(isServiceRunning());
        swFloating.setOnCheckedChangeListener(onCheckedChange);
    }

    private final CompoundButton.OnCheckedChangeListener onCheckedChange = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Turning off always stops the service and needs no permission.
            if (!isChecked) {
                stopService(new Intent(MainActivity.this, LorneRexService.class));
            } else if (isSystemAlertPermissionGranted(MainActivity.this)) {
                startFloatingService();
            } else {
                // Unchecking from inside the listener calls it again with false, which calls
                // stopService on a service that was not started.
                buttonView.setChecked(false);
                new PermissionDialog(MainActivity.this, DIALOG_THEME);
            }
        }
    };

    private final View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.main_row_floating:
                    // The toggle goes through onCheckedChange, so tapping the row behaves exactly
                    // like tapping the switch.
                    swFloating.toggle();
                    break;
                case R.id.main_row_theme:
                    IconSelectDialog iconDialog = new IconSelectDialog(MainActivity.this, DIALOG_THEME);
                    iconDialog.setDialogSelectListener(new DialogSelectListener() {
                        @Override
                        public void onSelected(int pos) {
                            mApp.setDisplayTheme(pos);
                            restartServiceIfCan();
                        }
                    });
                    break;
                case R.id.main_row_background:
                    // The stored colour's position in the list, or -1 when it is not there;
                    // ColorAdapter then checks no swatch.
                    int selected = mApp.getColorList().indexOf(mApp.getDisplayBackground());
                    BackgoundSelectDialog colorDialog = new BackgoundSelectDialog(MainActivity.this, DIALOG_THEME, selected);
                    colorDialog.setDialogSelectListener(new DialogSelectListener() {
                        @Override
                        public void onSelected(int pos) {
                            // Stores the colour value, not the index, matching what
                            // getDisplayBackground returns.
                            mApp.setDisplayBackground(mApp.getColorList().get(pos));
                            restartServiceIfCan();
                        }
                    });
                    break;
                case R.id.main_row_setting:
                    startActivity(new Intent(MainActivity.this, SettingActivity.class));
                    ActivityAnim.slideIn(MainActivity.this);
                    break;
                case R.id.main_row_vip:
                    new VipUpgradeDialog(MainActivity.this, DIALOG_THEME).show();
                    break;
            }
        }
    };

    /**
     * Premium users leave at once; others get the ads dialog, whose Cancel closes this screen.
     */
    @Override
    public void onBackPressed() {
        if (mIsPremium) {
            super.onBackPressed();
        } else {
            new AdsDialog(this, DIALOG_THEME);
        }
    }

    /**
     * Asked for by LockScreenController when the app is not a device admin yet; confirm asks
     * the system to make it one.
     */
    private void showLockNotice() {
        // Kept in a field so both callbacks can dismiss this same dialog.
        lockNoticeDialog = new LockScreenNoticeDialog(this, new LockScreenNoticeDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                // Asks the system to make LockAdminReceiver an active device admin; the user's
                // answer is not awaited here.
                Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN,
                        new ComponentName(MainActivity.this, LockAdminReceiver.class));
                startActivity(intent);
                lockNoticeDialog.dismiss();
            }

            @Override
            public void onCancel() {
                lockNoticeDialog.dismiss();
            }
        });
        lockNoticeDialog.show();
    }

    private boolean isServiceRunning() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE lists every running service, which are matched by class name.
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            if (LorneRexService.class.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    private void startFloatingService() {
        Intent startIntent = new Intent(this, LorneRexService.class);
        // STARTFOREGROUND_ACTION is the same start action AllAppActivity, ShowIconActivity and
        // RequestPermissionActivity send.
        startIntent.setAction(Constants.INTENT_ACTION.STARTFOREGROUND_ACTION);
        startService(startIntent);
    }

    /**
     * The service reads the look again on each start command; a stopped one stays stopped.
     */
    private void restartServiceIfCan() {
        // Needs both the overlay permission and a running service, so a look change never starts a
        // stopped service.
        if (isSystemAlertPermissionGranted(this) && isServiceRunning()) {
            startFloatingService();
        }
    }

    public static boolean isSystemAlertPermissionGranted(Context context) {
        // When Utils.isAndroid23() is false the check is skipped and true is returned;
        // Settings.canDrawOverlays exists only from API 23.
        return !Utils.isAndroid23() || Settings.canDrawOverlays(context);
    }

    /**
     * Opens the store page of the companion control-center app.
     */
    public static void newApps(Activity activity) {
        AppUtils.installControlCenterApp(activity);
    }

    /**
     * Does exactly what newApps does.
     */
    public static void newAppsSub(Activity activity) {
        newApps(activity);
    }

    /**
     * Opens the system screen where the user grants drawing over other apps.
     */
    public void checkPermission() {
        // The package URI opens this app's own entry rather than the full list.
        startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getPackageName())));
    }

    /**
     * Opens this app's system settings page, where auto-start and battery limits are found.
     */
    public void autoStartTip() {
        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + getPackageName())));
    }

    public void onUpgradeAppButtonClicked(View v) {
        BillingStandIn.launchPurchaseFlow(this, SKU_PREMIUM, new BillingStandIn.PurchaseListener() {
            @Override
            public void onPurchaseFinished(boolean paid) {
                // A failed or cancelled purchase changes nothing.
                if (!paid) {
                    return;
                }
                mIsPremium = true;
                // Persisted under VIP_KEY for readers outside this screen.
                SharedPreferenceUtils.getInstance(MainActivity.this).setBoolean(VIP_KEY, true);
                // Hides the row at once, as onCreate does for a premium user.
                vipRow.setVisibility(View.GONE);
            }
        });
    }
}
