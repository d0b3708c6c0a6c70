/*
 * Starts LorneRexService under Robolectric, opens its popup through the floating icon as a user
 * does, and clicks panel slots to check each action's effect: system toggles, permission requests,
 * screen capture, settings shortcuts, launches, sound and brightness controls, RAM cleaning and
 * screen lock. Helpers find the icon among the window manager's views, the popup among shown
 * dialogs and slots by their resource ids built from names. Each test checks results through
 * Robolectric shadows or through the activity intents the app records.
 */
package com.lornerex.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.bluetooth.BluetoothAdapter;
import android.compat.Compatibility;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.display.DisplayManager;
import android.media.AudioManager;
import android.media.ImageReader;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lornerex.LorneRexApplication;
import com.lornerex.activity.AllAppActivity;
import com.lornerex.activity.MainActivity;
import com.lornerex.activity.RequestPermissionActivity;
import com.lornerex.activity.ScreenShotActivity;
import com.lornerex.constant.ACTION;
import com.lornerex.datamodel.ActionItem;
import com.lornerex.datamodel.AppInfo;
import com.lornerex.service.LorneRexService;
import com.lornerex.service.PopupTouch;
import com.lornerex.view.floatingview.FloatingView;
import com.lornerex.util.AppUtils;
import com.teen.asasitivetouch.lornerex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** Each popup action, clicked in the popup of a started LorneRexService, reaches its result. */
@RunWith(RobolectricTestRunner.class)
public class ControllerTest {
    /**
     * Ids of the popup's main and setting panels, passed as the panel argument to slot, icon and
     * label.
     */
    private static final int MAIN = R.id.popup_main_container, SETTING = R.id.popup_setting_container;
    private final LorneRexApplication app = (LorneRexApplication) RuntimeEnvironment.getApplication();
    private final ContentResolver cr = app.getContentResolver();
    /**
     * Kept so that assertAsked can deliver a later start command to the same service instance.
     */
    private ServiceController<LorneRexService> sc;

    private void start(Intent intent) {
        ShadowSettings.setCanDrawOverlays(true);
        // startId 1 is the first start; assertAsked later sends startId 2.
        sc = Robolectric.buildService(LorneRexService.class, intent).create().startCommand(0, 1);
        idle();
    }

    private void idle() {
        // Advances the clock two seconds, so delayed work such as the cleaner's closing of the
        // popup runs, not only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private void mainPanel(ActionItem... items) {
        // Loads the defaults first, then overwrites the main list in storage; tests call this
        // before start so the service's popup is built from it.
        app.loadDataList();
        app.saveList("list_main", new ArrayList<>(Arrays.asList(items)));
    }

    private PopupTouch popup() {
        // Returns the first PopupTouch shown, even one since dismissed, so callers check isShowing
        // themselves.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof PopupTouch) return (PopupTouch) d;
        return null;
    }

    /** Taps on the floating icon: one opens the popup, two run the double-tap gesture. */
    private void tapIcon(int taps) {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            // All taps go in before the single idle below, so two taps arrive together as a double
            // tap rather than as two separate single taps.
            for (int i = 0; v instanceof FloatingView && i < taps; i++) v.performClick();
        }
        idle();
    }

    /** Slot n of a panel, opening the popup and the setting panel first as a user does. */
    private ViewGroup slot(int panel, int n) {
        if (popup() == null || !popup().isShowing()) tapIcon(1);
        // Relies on main slot 2 holding the setting entry, so clicking it reveals the setting
        // panel; the recursive slot call also reopens the popup if needed.
        if (panel == SETTING && popup().findViewById(panel).getVisibility() != View.VISIBLE) slot(MAIN, 2).performClick();
        // The slot id is looked up by name, so n 3 resolves menu_sub_3_container inside that panel
        // only.
        return popup().findViewById(panel).findViewById(
                app.getResources().getIdentifier("menu_sub_" + n + "_container", "id", app.getPackageName()));
    }

    private ImageView icon(int panel, int n) {
        // Slot layout assumed here and in label: child 0 is a group whose first child is the icon,
        // and child 1 is the label.
        return (ImageView) ((ViewGroup) slot(panel, n).getChildAt(0)).getChildAt(0);
    }

    private String label(int panel, int n) {
        return ((TextView) slot(panel, n).getChildAt(1)).getText().toString();
    }

    private Intent next() {
        // Takes the next recorded activity start off the queue, so each call consumes one intent.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void togglesSwitchSystemStateAndIcon() {
        // Each switch starts in a known state so that a click can be checked as a flip: wifi on,
        // bluetooth off, rotation locked, ringer normal, brightness automatic.
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        Settings.System.putInt(cr, Settings.System.ACCELEROMETER_ROTATION, 0);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        // Setting the ringer to silent needs notification policy access on recent Android.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationPolicyAccessGranted(true);
        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        start(null);

        slot(SETTING, 1).performClick();
        assertFalse(wifi.isWifiEnabled());
        // Alpha 0.5 marks a switch that is off, and alpha 1 one that is on.
        assertEquals(0.5f, icon(SETTING, 1).getAlpha(), 0);
        slot(SETTING, 2).performClick();
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals(1f, icon(SETTING, 2).getAlpha(), 0);
        slot(SETTING, 3).performClick();
        assertEquals(1, Settings.System.getInt(cr, Settings.System.ACCELEROMETER_ROTATION, 0));
        assertEquals("Auto-rotate", label(SETTING, 3));
        // Slot 4, the flashlight, is covered by the permission test instead.
        slot(SETTING, 5).performClick();
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertEquals("Silent", label(SETTING, 5));
        slot(SETTING, 6).performClick();
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
        // Leaving automatic brightness sets manual mode at level 64 and shows the low brightness
        // icon.
        assertEquals(64, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS, -1));
        assertEquals(R.drawable.ic_brightness_low, shadowOf(icon(SETTING, 6).getDrawable()).getCreatedFromResId());
    }

    private void assertAsked(String permission) {
        // Expects the permission screen as the next activity, with the permission carried in
        // permission_extra.
        Intent request = next();
        assertEquals(RequestPermissionActivity.class.getName(), request.getComponent().getClassName());
        assertEquals(permission, request.getStringExtra("permission_extra"));
        sc.startCommand(0, 2); // RequestPermissionActivity starts the service again
        idle();
    }

    @Test
    public void screenshotAndFlashlightAskPermissionThenTorchToggles() {
        // SCREENSHOT sits at index 4, so it is main slot 5.
        mainPanel(ACTION.HOME, ACTION.SETTING, ACTION.FAVOR, ACTION.LOCK, ACTION.SCREENSHOT, ACTION.CLEAN_RAM);
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        // One camera, id 0, that reports a flash unit, so the torch has a target.
        CameraCharacteristics flash = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cameras).addCamera("0", flash);
        start(null);

        slot(MAIN, 5).performClick();
        // There is no storage permission yet, so the capture asks for it instead of running.
        assertAsked(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        slot(SETTING, 4).performClick();
        assertAsked(Manifest.permission.CAMERA);
        // With CAMERA granted the third click reaches the torch, and the fourth turns it back off.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        slot(SETTING, 4).performClick();
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        assertEquals(1f, icon(SETTING, 4).getAlpha(), 0);
        slot(SETTING, 4).performClick();
        assertFalse(shadowOf(cameras).getTorchMode("0"));
    }

    /** A granted capture stops following rotation after its frame (Robolectric's images have no planes). */
    @Test
    public void screenshotCaptureEndsAfterAFrame() {
        // Target SDK 28 needs no projection callback (MediaProjection's change 269849258).
        Compatibility.setBehaviorChangeDelegate(new Compatibility.BehaviorChangeDelegate() {
            @Override
            public boolean isChangeEnabled(long id) {
                return id != 269849258L;
            }
        });
        try {
            // An accelerometer lets the capture register the rotation listener that the test
            // counts.
            SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
            shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
            DisplayManager displays = (DisplayManager) app.getSystemService(Context.DISPLAY_SERVICE);
            // Setting up the activity starts the projection request whose result is delivered
            // below.
            ScreenShotActivity shot = Robolectric.setupActivity(ScreenShotActivity.class);
            // the system's projection token, as the permission dialog hands it back
            final Binder token = new Binder();
            // The proxy answers only asBinder, with the token; every other call returns null.
            IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                    new Class[]{IMediaProjection.class}, (p, m, args) -> m.getName().equals("asBinder") ? token : null);
            // attachInterface makes the token's local interface this proxy, so code that turns the
            // binder back into IMediaProjection gets it without a remote call.
            token.attachInterface(projection, "android.media.projection.IMediaProjection");
            Bundle result = new Bundle();
            result.putBinder(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, token);
            // Delivers RESULT_OK to the request the activity started, with the token as the
            // granted projection.
            shadowOf(shot).receiveResult(shadowOf(shot).getNextStartedActivityForResult().intent,
                    Activity.RESULT_OK, new Intent().putExtras(result));
            idle();
            assertEquals(2, displays.getDisplays().length); // the capture runs and follows rotation
            assertEquals(1, shadowOf(sensors).getListeners().size());

            // Locking and posting a blank canvas on the private ImageReader's surface delivers one
            // frame to the capture.
            Surface frame = ReflectionHelpers.<ImageReader>getField(shot, "mImageReader").getSurface();
            frame.unlockCanvasAndPost(frame.lockCanvas(null));
            idle();
            // After the frame the rotation listener is gone.
            assertTrue(shadowOf(sensors).getListeners().isEmpty());
        } finally {
            // Cleared in finally, so later tests in the same process get the default change
            // handling even if an assertion fails.
            Compatibility.clearBehaviorChangeDelegate();
        }
    }

    @Test
    public void shortcutsOpenTheirSettingsScreens() {
        mainPanel(ACTION.HOME, ACTION.SETTING, ACTION.LOCATION, ACTION.AIRPLANE, ACTION.MOBILE_DATA, ACTION.CLEAN_RAM);
        start(null);
        // Each row is panel, slot, and 1 for a long press or 0 for a click, matched by index to
        // screens; row 0 long presses main slot 2, the setting entry, and expects ACTION_SETTINGS.
        int[][] slots = {{MAIN, 2, 1}, {MAIN, 3, 0}, {MAIN, 4, 0}, {MAIN, 5, 0}, {SETTING, 1, 1}, {SETTING, 2, 1}, {SETTING, 6, 1}};
        // Mobile data's slot opens the data roaming screen, while the setting panel's wifi,
        // bluetooth and brightness switches open their own screens on a long press.
        String[] screens = {Settings.ACTION_SETTINGS, Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                Settings.ACTION_AIRPLANE_MODE_SETTINGS, Settings.ACTION_DATA_ROAMING_SETTINGS,
                Settings.ACTION_WIFI_SETTINGS, Settings.ACTION_BLUETOOTH_SETTINGS, Settings.ACTION_DISPLAY_SETTINGS};
        for (int i = 0; i < slots.length; i++) {
            View slot = slot(slots[i][0], slots[i][1]);
            if (slots[i][2] == 1) slot.performLongClick(); else slot.performClick();
            assertEquals(screens[i], next().getAction());
        }
    }

    @Test
    public void homeAppsCameraAndAppShortcutLaunch() {
        mainPanel(ACTION.HOME, ACTION.SETTING, ACTION.FAVOR, ACTION.LOCK, ACTION.APP_DRAWER, ACTION.CLEAN_RAM);
        // Double tap is remapped from its default to the camera key.
        app.setGestureAction("double_click", ACTION.CAMERA_KEY);
        // The favor entry for this package needs an icon from the package manager.
        shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(), new ColorDrawable());
        // as AllAppActivity does once an app is picked for favor slot 1
        start(new Intent(app, LorneRexService.class).putExtra("pos", 0)
                .putExtra("add_app_key", new AppInfo("Me", app.getPackageName())));

        slot(R.id.popup_favor_container, 1).performClick();
        // Favor slot 1 now launches this app, whose launch activity is MainActivity.
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        slot(MAIN, 1).performClick();
        assertTrue(next().hasCategory(Intent.CATEGORY_HOME));
        slot(MAIN, 5).performClick();
        Intent apps = next();
        assertEquals(AllAppActivity.class.getName(), apps.getComponent().getClassName());
        // AllAppActivity is opened for launching, as the lauch_app extra shows.
        assertTrue(apps.getBooleanExtra("lauch_app", false));
        tapIcon(2);
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, next().getAction());
    }

    /** The service redraws the popup's lists, and its sound and brightness controls follow the system. */
    @Test
    public void serviceRedrawsListsAndSetsSoundAndBrightnessControls() {
        // Brightness 100 and a 60000 ms timeout; the timeout shows as 1 min.
        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, 100);
        Settings.System.putInt(cr, Settings.System.SCREEN_OFF_TIMEOUT, 60000);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        start(null);
        LorneRexService service = sc.get();
        tapIcon(1);
        // Edits the live list in place; adapterDataSetChanged must run before slot 2 shows the new
        // name.
        app.getActionListMain().set(1, ACTION.LOCK);
        service.adapterDataSetChanged();
        assertEquals(ACTION.LOCK.getName(), label(MAIN, 2));

        // The sound and brightness controls are set up and refreshed here, before their values are
        // read.
        service.initSound();
        service.refreshSound();
        service.initBrightness();
        service.refreshBrightness();
        SeekBar media = (SeekBar) control(R.id.main_popup_sound_sb_media);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), media.getMax());
        assertEquals(audio.getStreamVolume(AudioManager.STREAM_MUSIC), media.getProgress());
        // The listener's stop tracking call applies the value, so it is invoked after setProgress
        // as a finger lift would.
        media.setProgress(2);
        shadowOf(media).getOnSeekBarChangeListener().onStopTrackingTouch(media);
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("1 min", ((TextView) control(R.id.main_popup_bright_control_tv_timeout)).getText().toString());
    }

    /** A view of the service's popup layout, which it adds to the window. */
    private View control(int id) {
        // Searches every window the manager holds and returns the first match, or null.
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (v.findViewById(id) != null) return v.findViewById(id);
        }
        return null;
    }

    @Test
    public void cleanRamKillsBackgroundAppsUnderRocket() {
        ReflectionHelpers.setStaticField(AppUtils.class, "sLastBoostTime", 0L); // no boost from an earlier test
        PackageInfo other = new PackageInfo();
        // A second installed package gives the cleaner a background app to kill.
        other.packageName = "com.example.other";
        shadowOf(app.getPackageManager()).installPackage(other);
        start(null);

        ViewGroup clean = slot(MAIN, 6);
        clean.performClick();
        // Right after the click the popup is still open while the icon animates.
        assertTrue(popup().isShowing());
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // getBackgroundPackage reports the last package passed to killBackgroundProcesses.
        assertEquals("com.example.other", shadowOf(am).getBackgroundPackage());
        assertNotNull(clean.getChildAt(0).getAnimation());
        // The two second idle runs the delayed close.
        idle();
        assertFalse(popup().isShowing());
    }

    @Test
    public void lockAsksForAdminThenLocks() {
        start(null);
        // Main slot 4 is the lock action here; with no active admin it opens MainActivity with the
        // lock notice flag instead of locking.
        slot(MAIN, 4).performClick();
        Intent notice = next();
        assertEquals(MainActivity.class.getName(), notice.getComponent().getClassName());
        assertTrue(notice.getBooleanExtra(LockScreenController.EXTRA_LOCK_NOTICE, false));

        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Once LockAdminReceiver is the active admin, the same click locks the keyguard.
        shadowOf(dpm).setActiveAdmin(new ComponentName(app, LockAdminReceiver.class));
        slot(MAIN, 4).performClick();
        assertTrue(((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked());
    }
}
