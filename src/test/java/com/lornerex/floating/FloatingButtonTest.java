/*
 * Exercises the floating button end to end: raw touch events on the icon the service adds to the
 * window, the favor panel's add app flow through AllAppActivity, and the notification's buttons.
 * Each test starts LorneRexService with the foreground action and advances the main looper's clock
 * so gesture timers fire. restartService passes the app's recorded service starts back in, because
 * Robolectric only records them. Helpers find the icon in the window manager's views and the popup
 * among shown dialogs.
 */
package com.lornerex.floating;

import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.lornerex.activity.AllAppActivity;
import com.lornerex.activity.PhoneBoostActivity;
import com.lornerex.activity.PhoneBoostDoneActivity;
import com.lornerex.activity.ShowIconActivity;
import com.lornerex.constant.ACTION;
import com.lornerex.datamodel.ActionItem;
import com.lornerex.service.LorneRexService;
import com.lornerex.service.NavigationService;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The floating button as the user drives it: the icon's gestures, the popup's favor slots and
 * the notification's buttons, with LorneRexService started as Android starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatingButtonTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so that restartService and the notification helpers reach the same service.
     */
    private ServiceController<LorneRexService> service;

    @Test
    public void tapOpensThePanelWhileADragOnlyMovesTheIcon() {
        start();
        FloatingView icon = icon();
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) icon.getLayoutParams();
        int y = lp.y;
        // A down at y 5 and a move to y 105 is a 100 pixel drag, which moves the window by the
        // same amount instead of counting as a tap.
        touch(icon, MotionEvent.ACTION_DOWN, 5);
        touch(icon, MotionEvent.ACTION_MOVE, 105);
        touch(icon, MotionEvent.ACTION_UP, 105);
        // Waits past the tap timeouts, so the missing popup is a final result.
        wait(300);
        assertEquals(y + 100, lp.y);
        assertNull(popup());

        tap(icon);
        wait(300);
        assertTrue(popup().isShowing());
        // Opening the popup hides the icon rather than removing its window.
        assertEquals(View.GONE, icon.getVisibility());
    }

    @Test
    public void doubleTapShowsRecentsAndLongPressHidesTheIconToTheNotification() {
        // Marks NavigationService as enabled so that the app finds it turned on.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/com.lornerex.service.NavigationService");
        ServiceController<NavigationService> nav = Robolectric.buildService(NavigationService.class).create();
        // Robolectric does not connect accessibility services itself, so the callback is invoked
        // by hand.
        ReflectionHelpers.callInstanceMethod(nav.get(), "onServiceConnected"); // the system connects
        start();
        tap(icon());
        // Two taps with no clock advance between them form a double tap, whose default action is
        // recents.
        tap(icon());
        wait(300);
        assertEquals(Collections.singletonList(AccessibilityService.GLOBAL_ACTION_RECENTS),
                shadowOf(nav.get()).getGlobalActionsPerformed());
        assertNull(popup());

        nav.destroy(); // switched off: the user is sent to turn it on
        tap(icon());
        tap(icon());
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        hideIcon();
    }

    @Test
    public void notificationButtonsShowTheIconAgainAndOpenTheBoost() {
        start();
        hideIcon();
        // The show icon button starts ShowIconActivity, which asks for a service start that
        // restartService hands over.
        startActivity(ShowIconActivity.class, clickNotification(R.id.notification_layout_show_icon_container));
        restartService();
        assertEquals(View.VISIBLE, icon().getVisibility());
        // The ticker text ends in is running while the icon is shown, and in in here once the icon
        // is hidden.
        assertTrue(notificationText().endsWith("is running"));

        ReflectionHelpers.setStaticField(AppUtils.class, "sLastBoostTime", 0L); // no boost from an earlier test
        // The first boost frees memory; a second one right after is refused with Already Boosted!.
        assertEquals("Freed", boostResult().split(" ")[0]);
        assertEquals("Already Boosted!", boostResult());
    }

    @Test
    public void anAppPickedForAFavorSlotFillsItAndALongPressEmptiesIt() {
        // Robolectric's package manager knows an app's icon only when told
        shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(), new ColorDrawable(Color.RED));
        start();
        tap(icon());
        wait(300);
        // Main slot 3 opens the favor panel, and favor slot 4, still the add app placeholder,
        // starts AllAppActivity.
        slot(R.id.popup_main_container, R.id.menu_sub_3_container).performClick(); // favor panel
        slot(R.id.popup_favor_container, R.id.menu_sub_4_container).performClick(); // "add app"
        idle();
        Activity pick = startActivity(AllAppActivity.class, shadowOf(app).getNextStartedActivity());
        GridView grid = (GridView) pick.findViewById(R.id.select_action_gv_icon);
        String name = ((ActionItem) grid.getAdapter().getItem(0)).getName();
        // Picking grid item 0 finishes the picker and asks for a service start carrying the
        // choice.
        grid.performItemClick(null, 0, 0);
        assertTrue(pick.isFinishing());
        restartService();

        TextView label = (TextView) slot(R.id.popup_favor_container, R.id.menu_tv_4);
        assertTrue(popup().isShowing());
        assertEquals(name, label.getText().toString());

        // A long press clears the slot back to the add app placeholder.
        slot(R.id.popup_favor_container, R.id.menu_sub_4_container).performLongClick();
        assertEquals(ACTION.ADD_APP.getName(), label.getText().toString());
    }

    private void start() {
        ShadowSettings.setCanDrawOverlays(true);
        // The action string is passed as it stands; the notification tests read the foreground
        // notification that this start produces.
        Intent intent = new Intent(app, LorneRexService.class)
                .setAction("com.truiton.foregroundservice.action.startforeground");
        service = Robolectric.buildService(LorneRexService.class, intent).create().startCommand(0, 1);
        idle();
    }

    /** Hands the service the last start the app asked for, as Android does. */
    private void restartService() {
        Intent intent;
        // Skips starts for other services until the one for LorneRexService; startId 2 marks it as
        // a later start.
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (!intent.getComponent().getClassName().equals(LorneRexService.class.getName()));
        service.withIntent(intent).startCommand(0, 2);
        idle();
    }

    private void hideIcon() {
        FloatingView icon = icon();
        touch(icon, MotionEvent.ACTION_DOWN, 5);
        // Holding past the long press timeout turns the touch into a long press, whose default
        // action hides the button.
        wait(ViewConfiguration.getLongPressTimeout() + 50);
        touch(icon, MotionEvent.ACTION_UP, 5);
        wait(300);
        // Hidden means gone from the window manager and set to GONE, with the ticker text changed.
        assertNull(icon());
        assertEquals(View.GONE, icon.getVisibility());
        assertTrue(notificationText().endsWith("in here"));
    }

    private String notificationText() {
        return shadowOf(service.get()).getLastForegroundNotification().tickerText.toString();
    }

    private Intent clickNotification(int id) {
        // Inflates the notification's remote views into a throwaway parent, clicks the button,
        // then returns the activity start it caused.
        View views = shadowOf(service.get()).getLastForegroundNotification().contentView.apply(app, new FrameLayout(app));
        views.findViewById(id).performClick();
        idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /** The text PhoneBoostDoneActivity shows after the notification's boost button. */
    private String boostResult() {
        Activity boost = startActivity(PhoneBoostActivity.class, clickNotification(R.id.notification_layout_boost_container));
        // PhoneBoostActivity finishes at once and hands over to PhoneBoostDoneActivity.
        assertTrue(boost.isFinishing());
        Activity done = startActivity(PhoneBoostDoneActivity.class, shadowOf(app).getNextStartedActivity());
        return ((TextView) done.findViewById(R.id.clean_up_done_tv_result)).getText().toString();
    }

    private <T extends Activity> T startActivity(Class<T> type, Intent intent) {
        // Fails fast if the intent targets some other activity, before building this one.
        assertEquals(new ComponentName(app, type), intent.getComponent());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private FloatingView icon() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            // The first FloatingView found, or null while the icon is hidden.
            if (v instanceof FloatingView) {
                return (FloatingView) v;
            }
        }
        return null;
    }

    private PopupTouch popup() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only a showing popup counts, so null means closed.
            if (d instanceof PopupTouch && d.isShowing()) {
                return (PopupTouch) d;
            }
        }
        return null;
    }

    private View slot(int panel, int id) {
        return popup().findViewById(panel).findViewById(id);
    }

    private static void touch(View v, int action, int y) {
        // Every event has down time and event time 0 at x 5; only y varies.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, y, 0));
    }

    private static void tap(View v) {
        touch(v, MotionEvent.ACTION_DOWN, 5);
        touch(v, MotionEvent.ACTION_UP, 5);
    }

    private static void wait(int ms) {
        // Advances the main looper's clock by ms and runs whatever falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void idle() {
        // Runs only what is already due, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
