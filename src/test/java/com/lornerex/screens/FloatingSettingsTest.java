/*
 * Robolectric tests that make a choice on one of the app's screens, then replay the
 * LorneRexService start that screen requested and check the floating button the service puts on
 * screen. runService empties the queue of started services and keeps the last start meant for
 * LorneRexService. It creates the service once per test, hands it each start as a new command,
 * then runs the main looper for a second. button finds the FloatingView among the views added to
 * the shadow window manager, tapButton clicks it and returns the newest dialog, and pick clicks a
 * grid item of the newest dialog. So a test must make its screen request a start before
 * runService, and run the service before button or tapButton can find anything.
 */
package com.lornerex.screens;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lornerex.LorneRexApplication;
import com.lornerex.activity.MainActivity;
import com.lornerex.activity.SettingActivity;
import com.lornerex.constant.ACTION;
import com.lornerex.constant.Constants;
import com.lornerex.database.SharedPreferenceUtils;
import com.lornerex.service.LorneRexService;
import com.lornerex.view.floatingview.FloatingView;
import com.teen.asasitivetouch.lornerex.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.Collections;

/** Changes made on the screens, as the running floating button shows them. */
@RunWith(RobolectricTestRunner.class)
public class FloatingSettingsTest {
    /**
     * Cast to the app's own Application class so tests can read its theme list, colour list and
     * display animation directly.
     */
    private final LorneRexApplication app = (LorneRexApplication) RuntimeEnvironment.getApplication();
    /**
     * Null until the first runService; kept so every later start in the same test goes to the same
     * running service instance.
     */
    private ServiceController<LorneRexService> service;

    @Before
    public void grant() {
        // Without this grant the floating switch opens a permission dialog instead of starting the
        // service, as ScreensTest.switchWithoutOverlayPermissionAsksForIt shows.
        ShadowSettings.setCanDrawOverlays(true);
        // The same launch count ScreensTest.launch stores; firstLaunchesOfferGuideUntilThird uses
        // 2 to get the guide dialog instead.
        SharedPreferenceUtils.getInstance(app).setInt(MainActivity.LAUNCH_TIME_KEY, 3);
    }

    /** Runs the last start of the service the screens asked Android for. */
    private void runService() {
        Intent start = null;
        // Drains the whole queue so no stale start is left for the next call; a later start for
        // the service replaces an earlier one.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(LorneRexService.class.getName())) start = i;
        }
        // If the screen asked for no start of the service, start stays null and this line throws a
        // NullPointerException.
        assertEquals(Constants.INTENT_ACTION.STARTFOREGROUND_ACTION, start.getAction());
        if (service == null) service = Robolectric.buildService(LorneRexService.class, start).create();
        // Every command is sent with flags 0 and start id 1.
        service.withIntent(start).startCommand(0, 1);
        idle();
    }

    private void idle() {
        // Runs every main-looper task due within the next second, including delayed posts the
        // service or the dialogs make.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private FloatingView button() {
        WindowManager wm = (WindowManager) app.getSystemService(WindowManager.class);
        // getViews lists only views still added to the window manager, so after the service
        // removes the button this returns null.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (v instanceof FloatingView) return (FloatingView) v;
        }
        return null;
    }

    private Dialog tapButton() {
        button().performClick();
        idle();
        // If the click shows no new dialog, this still returns whatever dialog was shown last.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Passes no item view and id 0; pos counts from 0 in the grid's adapter.
     */
    private void pick(int grid, int pos) {
        ((GridView) ShadowDialog.getLatestDialog().findViewById(grid)).performItemClick(null, pos, 0);
    }

    /** A screen opened from a row of the settings hub. */
    @SuppressWarnings("unchecked")
    private Activity open(int row) throws Exception {
        // Clicks the row in a fresh settings hub, then builds the activity the click asked for,
        // with the very intent it sent, so extras reach the screen.
        Robolectric.setupActivity(SettingActivity.class).findViewById(row).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        Class<Activity> c = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume, so its views exist when the
        // caller looks them up.
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    @Test
    public void switchShowsAndRemovesButton() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.main_row_floating).performClick();
        runService();
        assertEquals(View.VISIBLE, button().getVisibility());
        // A second click on the switch must request a stop of the service.
        main.findViewById(R.id.main_switch_floating).performClick();
        assertEquals(LorneRexService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // The shadow only records the stop request, so the test destroys the service itself and
        // then expects the button window gone.
        service.destroy();
        assertNull(button());
    }

    @Test
    public void chosenThemeAndColourShowOnButtonButDoNotSwitchItOn() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.main_row_theme).performClick();
        pick(R.id.theme_activity_gv_icon, 1);
        // Picking a theme while the service is not running must request no start.
        assertNull(shadowOf(app).getNextStartedService());
        main.findViewById(R.id.main_row_floating).performClick();
        runService();
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, LorneRexService.class);
        // From here ActivityManager reports the service as running, and the same pick must now
        // request a start, which runService checks.
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
        main.findViewById(R.id.main_row_theme).performClick();
        pick(R.id.theme_activity_gv_icon, 1);
        runService();
        ImageView icon = button().findViewById(R.id.floatingview_icon);
        // Item 1 of the theme grid must give the icon drawable built from entry 1 of the theme
        // list.
        assertEquals((int) app.getThemeList().get(1), shadowOf(icon.getDrawable()).getCreatedFromResId());
        // The background screen uses the same grid id as the theme screen.
        main.findViewById(R.id.main_row_background).performClick();
        pick(R.id.theme_activity_gv_icon, 1);
        runService();
        View bg = tapButton().findViewById(R.id.main_popup_gv_background);
        // The expected colour is entry 1 minus 0x0E000000, which lowers the top byte: 0xFF000000
        // gives 0xF1000000.
        assertEquals(app.getColorList().get(1) - 0x0E000000,
                ((GradientDrawable) bg.getBackground()).getColor().getDefaultColor());
    }

    @Test
    public void editedPanelSlotShowsInPopup() throws Exception {
        FragmentActivity panel = (FragmentActivity) open(R.id.bt_panel_setting_container);
        // The panel screen shows its editable popup inside its first fragment.
        View page = panel.getSupportFragmentManager().getFragments().get(0).getView();
        page.findViewById(R.id.popup_main_container).findViewById(R.id.menu_sub_2_container).performClick();
        // Picks the grid position where RECENT sits in action list 0, so the choice does not
        // depend on list order.
        pick(R.id.select_action_gv_icon, ACTION.getActionList(0).indexOf(ACTION.RECENT));
        runService();
        TextView label = tapButton().findViewById(R.id.popup_main_container).findViewById(R.id.menu_tv_2);
        // The popup's second slot label must then read the chosen action's name.
        assertEquals(ACTION.RECENT.getName(), label.getText().toString());
    }

    @Test
    public void displaySizeAlphaAndAnimationAreUsed() throws Exception {
        Activity display = open(R.id.bt_display_setting_container);
        for (int id : new int[]{R.id.display_setting_seekbar_size, R.id.display_setting_seekbar_alpha}) {
            SeekBar bar = display.findViewById(id);
            // Both bars go to 40; setProgress does not call onStopTrackingTouch, so the next line
            // calls it on the screen's own listener.
            bar.setProgress(40);
            shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        }
        display.findViewById(R.id.display_setting_anim_5x_container).performClick();
        runService();
        FloatingView button = button();
        // Progress 40 must give a child width of 90 dp in pixels, for example 180 at density 2.
        assertEquals((int) (90 * app.getResources().getDisplayMetrics().density),
                button.getChildAt(0).getLayoutParams().width);
        // Progress 40 on the alpha bar must give an alpha of 0.45.
        assertEquals(0.45f, button.getAlpha(), 0.001f);
        // The 5x animation row must store display animation 1.
        assertEquals(1, app.getDisplayAnim());
    }

    @Test
    public void gestureActionRunsOnTap() throws Exception {
        Activity gesture = open(R.id.bt_gesture_setting_container);
        gesture.findViewById(R.id.gesture_click_container).performClick();
        // Picks HOME by its index in the gesture action list; the screen must then show HOME's
        // name next to the click gesture.
        pick(R.id.select_action_gv_icon, ACTION.getActionGestureList().indexOf(ACTION.HOME));
        assertEquals(ACTION.HOME.getName(),
                ((TextView) gesture.findViewById(R.id.gesture_click_tv_second)).getText().toString());
        runService();
        tapButton();
        // A tap on the button must start an activity with the home category, as HOME is now the
        // click action.
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }
}
