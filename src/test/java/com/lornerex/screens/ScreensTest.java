/*
 * Robolectric tests of the main screen's dialogs, the uninstall row of the settings hub and the
 * charge screen. Each test clicks views, then checks the dialog shown, the intent started or the
 * preference saved. launch() stores launch count 3 first, while launch(Intent) leaves the stored
 * count as the test set it. tap clicks a view in the newest dialog and returns that dialog so the
 * caller can check its type, and next reads the next activity intent the app started. No test here
 * grants the overlay permission, so the floating switch asks for it instead of starting the
 * service.
 */
package com.lornerex.screens;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lornerex.activity.ChargeScreenActivity;
import com.lornerex.activity.GuildActivity;
import com.lornerex.activity.MainActivity;
import com.lornerex.activity.SettingActivity;
import com.lornerex.activity.SettingChargeActivity;
import com.lornerex.controller.LockAdminReceiver;
import com.lornerex.billing.BillingStandIn;
import com.lornerex.controller.LockScreenController;
import com.lornerex.database.AppPreferencesUtils;
import com.lornerex.database.SharedPreferenceUtils;
import com.lornerex.dialog.AdsDialog;
import com.lornerex.dialog.LockScreenNoticeDialog;
import com.lornerex.dialog.NotWorkingDialog;
import com.lornerex.dialog.PermissionDialog;
import com.teen.asasitivetouch.lornerex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The launcher's dialogs, the uninstall path and the charge screen. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final android.app.Application app = RuntimeEnvironment.getApplication();
    /**
     * Read and written by the tests to set up and check the launch count, the VIP flag and similar
     * keys.
     */
    private final SharedPreferenceUtils prefs = SharedPreferenceUtils.getInstance(app);

    private MainActivity launch(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private MainActivity launch() {
        // Count 3 is the value that firstLaunchesOfferGuideUntilThird contrasts with the
        // guide-offering count 2.
        prefs.setInt(MainActivity.LAUNCH_TIME_KEY, 3);
        return launch(new Intent(app, MainActivity.class));
    }

    private Dialog tap(int id) {
        // Throws a NullPointerException if no dialog has been shown yet; if the click shows none,
        // an older dialog is used.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        return dialog;
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void switchWithoutOverlayPermissionAsksForIt() {
        launch().findViewById(R.id.main_row_floating).performClick();
        // With no overlay grant, the switch shows a PermissionDialog whose OK opens the overlay
        // settings screen and starts no service.
        assertTrue(tap(R.id.btOK) instanceof PermissionDialog);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, next().getAction());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void vipUpgradeAnsweredUnpaidKeepsFreeVersionAndPaidHidesVipRow() {
        MainActivity main = launch();
        main.findViewById(R.id.main_row_vip).performClick();
        // BillingStandIn answers at once with its paid flag, which is false unless a test sets it.
        tap(R.id.btRate);
        assertFalse(MainActivity.mIsPremium);
        assertFalse(prefs.getBoolean(MainActivity.VIP_KEY, false));
        assertTrue(main.findViewById(R.id.main_row_vip).isShown());
        // The paid flag is static, so finally sets it back to false even if the clicks throw.
        BillingStandIn.setPaidForTest(true);
        try {
            main.findViewById(R.id.main_row_vip).performClick();
            tap(R.id.btRate);
        } finally {
            BillingStandIn.setPaidForTest(false);
        }
        assertTrue(MainActivity.mIsPremium);
        assertTrue(prefs.getBoolean(MainActivity.VIP_KEY, false));
        // Once paid, the VIP row must be hidden and the VIP preference saved as true.
        assertFalse(main.findViewById(R.id.main_row_vip).isShown());
    }

    @Test
    public void backShowsAdsDialog() {
        MainActivity main = launch();
        main.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AdsDialog);
        // Back must show an AdsDialog and leave the activity running.
        assertFalse(main.isFinishing());
    }

    @Test
    public void firstLaunchesOfferGuideUntilThird() {
        // Stored count 2 makes the launch offer the guide dialog instead of going straight to the
        // main screen.
        prefs.setInt(MainActivity.LAUNCH_TIME_KEY, 2);
        launch(new Intent(app, MainActivity.class));
        assertTrue(tap(R.id.btOK) instanceof NotWorkingDialog);
        // OK on the guide dialog first opens the app's details page in system settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next().getAction());
        // The guide activity starts only after a delay, so the looper runs a second before it is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(GuildActivity.class.getName(), next().getComponent().getClassName());
        launch(new Intent(app, MainActivity.class));
        // The relaunch expects no dialog showing, so the launch from count 2 must leave a count at
        // which no guide is offered.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void lockNoticeAloneAsksForDeviceAdmin() {
        // A launch carrying the lock notice extra must show exactly one dialog and not touch the
        // launch count.
        launch(new Intent(app, MainActivity.class).putExtra(LockScreenController.EXTRA_LOCK_NOTICE, true));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // 0 here means the count was never stored or stored as 0.
        assertEquals(0, prefs.getInt(MainActivity.LAUNCH_TIME_KEY, 0));
        assertTrue(tap(R.id.btOK) instanceof LockScreenNoticeDialog);
        Intent ask = next();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, ask.getAction());
        // The device admin request must name LockAdminReceiver as the admin component.
        assertEquals(new ComponentName(app, LockAdminReceiver.class),
                ask.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
    }

    @Test
    public void uninstallRowRemovesAdminThenAsksSystem() {
        ComponentName admin = new ComponentName(app, LockAdminReceiver.class);
        DevicePolicyManager dpm = app.getSystemService(DevicePolicyManager.class);
        // Makes the receiver an active admin so the uninstall path has one to remove.
        shadowOf(dpm).setActiveAdmin(admin);
        Robolectric.setupActivity(SettingActivity.class).findViewById(R.id.bt_uninstall_container).performClick();
        tap(R.id.btOK);
        // The first confirmation must remove the admin before any uninstall request.
        assertFalse(dpm.isAdminActive(admin));
        // tap uses the newest dialog, so this clicks OK on the dialog the first confirmation led
        // to.
        tap(R.id.btOK);
        Intent delete = next();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        // The uninstall request targets this app through a package: URI.
        assertEquals("package:" + app.getPackageName(), delete.getDataString());
    }

    @Test
    public void chargeScreenOpensChargeSettingWhoseCheckboxIsSaved() {
        // A sticky broadcast stays available, so the charge screen reads it at setup: level 42 of
        // scale 100 gives 42%, and the charging status gives Charging.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        Activity charge = Robolectric.setupActivity(ChargeScreenActivity.class);
        assertEquals("42%", ((TextView) charge.findViewById(R.id.charge_screen_tv_level)).getText().toString());
        assertEquals("Charging", ((TextView) charge.findViewById(R.id.charge_screen_tv_state)).getText().toString());
        charge.findViewById(R.id.charge_screen_bt_setting).performClick();
        // Builds the charge settings screen from the intent the setting button started.
        Activity setting = Robolectric.buildActivity(SettingChargeActivity.class, next()).setup().get();
        // Screen lock is on before any click; one click on its row turns the checkbox and the
        // preference off.
        assertTrue(AppPreferencesUtils.isScreenLock(app));
        setting.findViewById(R.id.activity_setting_lockscreen_container).performClick();
        assertFalse(((CheckBox) setting.findViewById(R.id.activity_setting_lockscreen_checkbox)).isChecked());
        assertFalse(AppPreferencesUtils.isScreenLock(app));
        charge.findViewById(R.id.charge_screen_container).performClick();
        // A click on the charge screen's container must finish it.
        assertTrue(charge.isFinishing());
    }
}
