/*
 * Runs a foreground service that keeps a floating button on screen in an overlay window and opens
 * a popup panel of quick actions such as toggles, volume, brightness and app shortcuts. onCreate
 * builds the button and its gesture listeners, the popup window parameters and both notifications.
 * onStartCommand then attaches the windows, loads gestures, action lists and theme from the
 * application object, and builds the popup. Button gestures go through doAction, while taps in the
 * popup lists arrive at handleActionClick and handleActionLongClick, which drive the Controller.
 * The main, setting and favour lists are handed to PopupTouch when it is built, and after any edit
 * the code calls one of its refresh methods.
 */
package com.lornerex.service;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lornerex.LorneRexApplication;
import com.lornerex.activity.AllAppActivity;
import com.lornerex.activity.MainActivity;
import com.lornerex.activity.PhoneBoostActivity;
import com.lornerex.activity.RequestPermissionActivity;
import com.lornerex.activity.ScreenShotActivity;
import com.lornerex.activity.ShowIconActivity;
import com.lornerex.adapter.ActionAdapter;
import com.lornerex.animation.RocketAnimationListener;
import com.lornerex.constant.ACTION;
import com.lornerex.constant.Constants;
import com.lornerex.controller.ClearRamController;
import com.lornerex.controller.Controller;
import com.lornerex.controller.LockScreenController;
import com.lornerex.database.AppPreferencesUtils;
import com.lornerex.datamodel.ActionItem;
import com.lornerex.datamodel.AppInfo;
import com.lornerex.datamodel.GestureListener;
import com.lornerex.dialog.ExitDialog;
import com.lornerex.util.AppUtils;
import com.lornerex.util.LogUtils;
import com.lornerex.util.ToastUtils;
import com.lornerex.util.Utils;
import com.lornerex.view.floatingview.FloatingView;
import com.lornerex.view.floatingview.FloatingViewListener;
import com.lornerex.view.floatingview.FloatingViewManager;
import com.teen.asasitivetouch.lornerex.R;

import java.util.ArrayList;

import static android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_BACK;
import static android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS;
import static android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_POWER_DIALOG;
import static android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_RECENTS;

/**
 * Implements FloatingViewListener, whose only callback shown here, onFinishFloatingView, has an
 * empty body.
 */
public class LorneRexService extends Service implements FloatingViewListener {

    /**
     * Set in onStartCommand and null before then, which is why onDestroy checks it before saving
     * the favour list.
     */
    LorneRexApplication mApp;
    /**
     * Created in onCreate and set to null in onDestroy after destroyView has removed its views.
     */
    private FloatingViewManager mFloatingViewManager;
    private FloatingViewManager.Options options;
    private FloatingView mFloatingView;
    private Controller mController;
    /**
     * Receives its image from the theme list in onStartCommand. It sits inside
     * mFloatingViewIconContainer, which is the floating view's only child.
     */
    private ImageView mFloatingViewIcon;
    private FrameLayout mFloatingViewIconContainer;

    /**
     * Assigned only when onCreate gets past the overlay-permission check. Otherwise it stays null,
     * like paramsPopup, mPopupLayout and mParentView.
     */
    private WindowManager windowManager;
    private DisplayMetrics mMetrics;
    private WindowManager.LayoutParams params;
    /**
     * Window parameters for the popup container. The window wraps its content, does not take focus
     * and is translucent, and its type depends on the API level.
     */
    private WindowManager.LayoutParams paramsPopup;
    /**
     * Wrapper FrameLayout that holds mPopupLayout. initView adds it to the window and destroyView
     * removes it.
     */
    private ViewGroup mParentView = null;

    /**
     * Inflated from main_popup and kept GONE. initBrightness and initSound look up their seek bars
     * and checkbox inside it.
     */
    private ViewGroup mPopupLayout;

    private ArrayList<ActionItem> actionListCurrent = new ArrayList<ActionItem>(9);
    /**
     * onStartCommand replaces these lists with the ones returned by the application. The
     * capacities given here only size the empty placeholders.
     */
    private ArrayList<ActionItem> actionListMain = new ArrayList<ActionItem>(6);
    private ArrayList<ActionItem> actionListSetting = new ArrayList<ActionItem>(7);
    private ArrayList<ActionItem> actionListFavor = new ArrayList<>(9);

    /**
     * Animation speed index. initAnimController turns it into durations of 400 - 100 * displayAnim
     * ms.
     */
    int displayAnim;
    int displayTheme;
    int iconHeight;
    int iconWidth;
    /**
     * Icon size in the units FloatingView.updateDisplay expects, always 50 above the stored
     * setting.
     */
    int displaySize;
    float displayAlpha;
    int displayColor;
    public static String INTENT_FLOATING = "floating";
    /**
     * The brightness slider spans MINIMUM_BACKLIGHT to MAXIMUM_BACKLIGHT. Because the minimum is
     * 0, slider progress is written to SCREEN_BRIGHTNESS unchanged.
     */
    private static final int MINIMUM_BACKLIGHT = 0;
    private static final int MAXIMUM_BACKLIGHT = 255;
    private int screenWidth;
    private int screenHeight;

    /**
     * initBrightness sets this to true. refreshBrightness reads it to decide whether to sync the
     * auto-brightness checkbox or hide it.
     */
    private boolean mAutomaticBrightAvailable;
    private CheckBox cbAutoBright;
    private SeekBar sbBrightness, sbScreenTimeout;
    private SeekBar sbSoundRingtone, sbSoundMedia, sbSoundAlarm, sbSoundCall;
    private TextView tvScreenTimeout;
    private View vSoundDetails;
    /**
     * Values read from system settings by refreshBrightness to position the sliders and checkbox.
     */
    private int mOldBrightness;
    private int mOldScreenTimeout;
    private int mOldBrightAutomatic;
    /**
     * Built once by initPopup and reused afterwards. Most action handlers dismiss it, so it must
     * exist before any gesture or popup action runs.
     */
    private PopupTouch popupTouch;
    private ActionAdapter adapterSetting;
    private ActionAdapter adapterMain;
    private ActionAdapter adapterFavor;

    GridView gvBackground;
    GridView gvMain;
    GridView gvFavor;
    GridView gvSetting;
    /* animation */
    Animation action_animation;
    RocketAnimationListener rocketAnimationListener;
    private boolean isMoving = false;
    View vBrightness;

    // Gesture settings
    private int gestureOneAction = ACTION.SHOW_PANEL_KEY;
    /**
     * These defaults apply only until onStartCommand reads the stored gestures under "one_click",
     * "double_click" and "long_press".
     */
    private int gestureDoubleAction = ACTION.RECENT_KEY;
    private int gestureLongAction = ACTION.HIDE_BUTTON_KEY;

    /**
     * Null until initAnimController runs. The setAninationGridView methods install these
     * controllers on a grid.
     */
    LayoutAnimationController animControllerRight;
    LayoutAnimationController animControllerLeft;
    LayoutAnimationController animControllerFadeIn;
    LayoutAnimationController animControllerFadeOut;
    /**
     * A single listener serves all six seek bars and dispatches on the view id. Brightness is
     * written on every progress change. The timeout label follows each change, but the timeout
     * itself and each volume are written only when the user releases the bar.
     */
    SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            switch (seekBar.getId()) {
                case R.id.main_popup_bright_control_sbtimeout:
                    // Passing true commits the chosen timeout to system settings. The progress
                    // callback below passes false and only updates the label.
                    setScreenTimeout(seekBar.getProgress(), true);
                    break;
                case R.id.main_popup_sound_sb_ring:
                    // Only the ring stream is gated on Do Not Disturb access. If access is
                    // missing, checkDisturbPermission opens its settings screen and the release is
                    // ignored.
                    if (checkDisturbPermission()) {
                        mController.getSoundModeController().setSound(AudioManager.STREAM_RING, seekBar.getProgress());
                    }
                    break;
                case R.id.main_popup_sound_sb_media:
                    mController.getSoundModeController().setSound(AudioManager.STREAM_MUSIC, seekBar.getProgress());
                    break;
                case R.id.main_popup_sound_sb_alarm:
                    mController.getSoundModeController().setSound(AudioManager.STREAM_ALARM, seekBar.getProgress());
                    break;
                case R.id.main_popup_sound_sb_call:
                    mController.getSoundModeController().setSound(AudioManager.STREAM_VOICE_CALL, seekBar.getProgress());
                    break;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // This method also runs for programmatic setProgress calls, because fromUser is not
            // checked. So refreshBrightness writes the brightness back and refreshes the timeout
            // label through this path.
            switch (seekBar.getId()) {

                case R.id.main_popup_bright_control_sblevel:

                    setBrightness(MINIMUM_BACKLIGHT + progress);
                    break;
                case R.id.main_popup_bright_control_sbtimeout:
                    setScreenTimeout(seekBar.getProgress(), false);
                    break;
                default:
                    break;
            }
        }
    };
    private Runnable hideRunnable;
    private Handler hideHandler;
    /**
     * requestPermission sets this to true just before it dismisses the popup. The next dismissal
     * then skips closePopup and the rating dialog, and resets the flag.
     */
    private boolean isDontShowIconWhenPopupDismiss = false;

    /**
     * Channel id used from API 26 on. createChanelID registers it before each notification is
     * built.
     */
    public static final String CHANNEL_ID = "my_channel_02";
    /**
     * notificationShow is the foreground notification while the button is visible.
     * notificationHide replaces it when the button is hidden through HIDE_BUTTON_KEY or
     * requestPermission.
     */
    private Notification notificationShow;
    private Notification notificationHide;

    /**
     * Runs on every start request, including the restarts that START_STICKY allows. The order is:
     * attach the windows, stop if overlay permission is missing, load settings, build the popup,
     * and optionally fill a favour slot from the intent. The service is promoted to foreground
     * before it checks for the stop action.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks for ScreenOnOffService to be started on every start command.
        startService(new Intent(this, ScreenOnOffService.class));
        Log.i("TEST", "Received Start Foreground Intent ");

		/* view */
        initView();

		/*If system alert permission not granted*/
        if (!MainActivity.isSystemAlertPermissionGranted(this)) {
			/* stop service forground */
            stopForeground(true);
			/* stop service */
            stopSelf();
            return START_STICKY;
        }

		/* add floating view to window */
        try {
            mFloatingViewManager.addViewToWindow(mFloatingView, options);
            mFloatingView.setScale(1.0f);
        } catch (Exception e) {
            e.printStackTrace();
            /* handle exception */
            mFloatingViewManager.removeAllViewToWindow();
            mFloatingViewManager.addViewToWindow(mFloatingView, options);
            mFloatingView.setScale(1.0f);
        }
        mApp = (LorneRexApplication) getApplicationContext();
		/* get data list */
        mApp.loadDataList();

        // Each gesture field is read when its gesture fires, so values loaded here take effect
        // without registering the listeners again.
        gestureOneAction = mApp.getGestureAction("one_click");
        gestureDoubleAction = mApp.getGestureAction("double_click");
        gestureLongAction = mApp.getGestureAction("long_press");

        actionListMain = mApp.getActionListMain();
        actionListFavor = mApp.getActionListFavor();
        actionListSetting = mApp.getActionListSetting();

		/* theme */
        mFloatingViewIcon.setImageResource(mApp.getThemeList().get(mApp.getDisplayTheme()));
        displayAnim = mApp.getDisplayAnim();
        // For example, a stored size of 30 gives displaySize 80.
        displaySize = mApp.getDisplaySize() + 50;
        // Maps the stored value to an alpha. A stored 0 gives 10 * 0.9 / 100 = 0.09, and a stored
        // 90 gives 100 * 0.9 / 100 = 0.9.
        displayAlpha = ((float) (10 + mApp.getDisplayAlpha())) * 0.9f / 100f;
        displayColor = mApp.getDisplayBackground();

        mFloatingView.updateDisplay(displaySize, displayAlpha);
        // Must follow the list loading above, because the first call builds PopupTouch from the
        // list fields.
        initPopup();

		/* add new app shortcut to the favor list */
        if (intent != null) {
            AppInfo appInfo = intent.getParcelableExtra("add_app_key");
            int pos = intent.getIntExtra("pos", 0);
            if (appInfo != null) {
				/* load icon for app selected  */
                Drawable icon = null;
                try {
                    icon = getPackageManager().getApplicationIcon(appInfo.getPackageName());
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                if (icon != null) {
                    LogUtils.showLogList("startCommand1", actionListFavor);
                    // Removing and then inserting at pos replaces one slot and keeps the list
                    // size. With nine slots and pos 3, only index 3 changes. A pos outside the
                    // list throws IndexOutOfBoundsException.
                    actionListFavor.remove(pos);
                    // add new icon
                    actionListFavor.add(pos, new ActionItem(ACTION.LAUNCH_APP_KEY, appInfo.getName(),
                            icon, 1, appInfo.getPackageName()));
					/* refresh favor list */
                    popupTouch.refreshListViewFavor();
                }
                // Runs even when the icon lookup failed. In that case the favour list is shown and
                // saved unchanged.
                showPopup(); /* show popup */
                popupTouch.setListViewDisplay(PopupTouch.TYPE_FAVOR, true, -1); /* show list favor */
                mApp.saveList("list_favor", actionListFavor);
            }
        }
        /* set view on forground */
        startForeground(Constants.NOTIFICATION_ID.FOREGROUND_SERVICE, notificationShow);
        // This is checked after startForeground, so a stop intent briefly promotes the service and
        // then removes the notification and stops it.
        if (intent != null && Constants.INTENT_ACTION.STOPFOREGROUND_ACTION
                .equals(intent.getAction())) {
            Log.i("TEST", "Received Stop Foreground Intent");
            stopForeground(true);
            stopSelf();
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind. The service is used only through start
        // commands.
        return null;
    }

    @Override
    public void onFinishFloatingView() {

    }

    /**
     * The Controller and both notifications are built first. Everything after the permission check
     * needs overlay permission and is skipped without it.
     */
    public void onCreate() {
        super.onCreate();
        mController = new Controller(this);
        initNotification();
        mFloatingViewIconContainer = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.floatingview_layout, null, false);
        mFloatingViewIcon = (ImageView) mFloatingViewIconContainer.findViewById(R.id.floatingview_icon);
        mFloatingView = new FloatingView(this);
        mFloatingView.addView(mFloatingViewIconContainer);
        /* click and double click gestures */
        mFloatingView.setOnClickListener(new GestureListener() {
            @Override
            public void onViewDoubleClick(FloatingView floatingView) {
                doAction(gestureDoubleAction);
            }

            @Override
            public void onViewClick(FloatingView floatingView) {
                doAction(gestureOneAction);
            }
        });
		/* long press gesture */
        mFloatingView.setOnLongPressListener(new FloatingView.OnLongPressListener() {
            @Override
            public void onLongPress(FloatingView floatingView) {
                doAction(gestureLongAction);
            }
        });

		/* add floating screen */
        mFloatingViewManager = new FloatingViewManager(this, this);
        options = new FloatingViewManager.Options();
        options.shape = 1.0f;

        for (ActionItem action : actionListMain) {
            if (action == null) {
                Log.d("TEST", "Get action NULL");
            } else {
                Log.d("TEST", "Get action " + action.getName());
            }
        }

		/* rocket animation */
        action_animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rocket_anim);
		/* animation listener */
        rocketAnimationListener = new RocketAnimationListener();
        action_animation.setAnimationListener(rocketAnimationListener);

		/*if system alert perrmision isnot granted */
        if (!MainActivity.isSystemAlertPermissionGranted(this)) return;

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

		/* screen metrics */
        mMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(mMetrics);

        // Utils.isAndroid26 selects TYPE_APPLICATION_OVERLAY for newer releases and
        // TYPE_SYSTEM_ALERT for older ones, which is the overlay type the platform accepts on
        // each.
        int LAYOUT_FLAG;
        if (Utils.isAndroid26()) {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        paramsPopup = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                LAYOUT_FLAG,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

		/* dialog popup layout */
        mPopupLayout = (FrameLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.main_popup, null);
        // The popup layout holds the brightness and sound controls that initBrightness and
        // initSound look up.
        vBrightness = mPopupLayout;
        vSoundDetails = mPopupLayout;
        // Gives the popup window the platform's standard dialog enter and exit animations.
        paramsPopup.windowAnimations = android.R.style.Animation_Dialog;
        mParentView = new FrameLayout(this);
        mParentView.addView(mPopupLayout);
        // With its only child GONE, the wrap-content container window added by initView takes up
        // no space.
        mPopupLayout.setVisibility(View.GONE);

		/* screen on off broadcast */
        if (Utils.isAndroid26()) {
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            intentFilter.setPriority(Integer.MAX_VALUE);
            registerReceiver(ScreenOnOffReceiver.newInstance(), intentFilter);
        }
    }

    /**
     * Adds the popup container window. All exceptions are caught and printed, so an already
     * attached container or a null windowManager does not stop onStartCommand.
     */
    private void initView() {
        try {
            windowManager.addView(mParentView, paramsPopup);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both notifications are built once here and reused by every startForeground call.
     */
    private void initNotification() {
        notificationShow = getNotification(true);
        notificationHide = getNotification(false);
    }

    /**
     * When AppUtils.checkIsCanWriteSetting fails, this opens the permission screen instead of the
     * popup. When the popup is already showing, nothing happens. Otherwise toggle states are
     * refreshed, the main list is selected, and the manager is told the popup is open.
     */
    public void showPopup() {

        if (!AppUtils.checkIsCanWriteSetting(this)) {
            AppUtils.openAndroidPermissionsMenu(this);
        } else {
            if (popupTouch != null && !popupTouch.isShowing()) {
                refreshAction(); /* update toggle states */
                popupTouch.setListViewDisplay(PopupTouch.TYPE_MAIN, true, -1); /* always show listMain     */
                popupTouch.show();
                mFloatingViewManager.openPopup();
            }
        }
    }

    /**
     * The first call creates PopupTouch with the three lists and a dismiss listener. Later calls
     * dismiss it and call refreshAfterAdd. Both paths then attach it to the floating view and
     * recolour its background.
     */
    public void initPopup() {

        if (popupTouch == null) {
            popupTouch = new PopupTouch(this, actionListMain, actionListSetting, actionListFavor);
            popupTouch.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // On a normal dismissal this reports the close to the manager and shows
                    // ExitDialog on every dismissal until AppPreferencesUtils reports the app as
                    // rated.
                    if (!isDontShowIconWhenPopupDismiss) {
                        if (mFloatingViewManager != null) {
                            mFloatingViewManager.closePopup();
                        }
                        if (!AppPreferencesUtils.isRated(LorneRexService.this)) {
                            new ExitDialog(LorneRexService.this);
                        }
                    } else {
                        isDontShowIconWhenPopupDismiss = false;
                    }
                }
            });
        } else {
            popupTouch.dismiss();
            popupTouch.refreshAfterAdd();
        }
        mFloatingView.setPopup(popupTouch);
        // The grid background must be a GradientDrawable, or this cast throws ClassCastException.
        GradientDrawable gradientDrawable = (GradientDrawable) popupTouch.getGvBackground().getBackground();
        // Subtracts 0x0E from the alpha byte. For example, 0xFF202020 becomes 0xF1202020. An alpha
        // below 0x0E wraps around, so 0x05 becomes 0xF7.
        gradientDrawable.setColor(this.displayColor - 0x0E000000);
    }


    @Override
    public void onDestroy() {


        // mApp is set only after onStartCommand has run, and the favour list is saved only in that
        // case.
        if (mApp != null) {
            /* save favor list */
            LogUtils.showLogList("onDestroy", actionListFavor);
            mApp.saveList("list_favor", actionListFavor);
        }
        super.onDestroy();
        destroyView();
        mFloatingViewManager = null;
        if (Utils.isAndroid26()) {
            try {
                unregisterReceiver(ScreenOnOffReceiver.newInstance());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Removes the floating button and the popup container and releases the flashlight. It is also
     * called when the button is hidden and before permission requests, so the flashlight is
     * released on those paths too.
     */
    private void destroyView() {
        if (mFloatingViewManager != null) {
            mFloatingViewManager.removeAllViewToWindow();
        }
        if (mParentView != null) {
            // The container is added only when overlay permission exists, so removal is attempted
            // only then. IllegalArgumentException from a container that was never attached is
            // caught.
            if (MainActivity.isSystemAlertPermissionGranted(this)) {
                try {
                    windowManager.removeView(mParentView);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
        // Any exception from releasing or refreshing the flashlight is printed and does not stop
        // teardown.
        try {
            mController.getFlashlightController().release();
            mController.refreshFlashlight(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Every animation lasts 400 - 100 * displayAnim ms. displayAnim 1 gives 300 ms and 4 gives 0
     * ms. A value above 4 makes the duration negative, which Animation.setDuration rejects with an
     * exception.
     */
    public void initAnimController() {
        /* slide in from right */
        AnimationSet animationR = new AnimationSet(true);
        Animation animAlphaR = new AlphaAnimation(0.5f, 1f);
        animAlphaR.setDuration(400 - displayAnim * 100);
        animationR.addAnimation(animAlphaR);

        // Starts one full width of the view to the right (RELATIVE_TO_SELF 1) and slides to its
        // own position while fading from half to full opacity.
        Animation translateAnimationR = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        translateAnimationR.setInterpolator(new LinearInterpolator());
        translateAnimationR.setDuration(400 - displayAnim * 100);
        animationR.addAnimation(translateAnimationR);
        // A delay of 0 means every child of the grid animates at the same time rather than one
        // after another.
        animControllerRight = new LayoutAnimationController(animationR, 0f);

        /* slide in from left */

        AnimationSet animationL = new AnimationSet(true);
        Animation animAlphaL = new AlphaAnimation(0.5f, 1f);
        animAlphaL.setDuration(400 - displayAnim * 100);
        animationL.addAnimation(animAlphaL);

        Animation translateAnimationL = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        translateAnimationL.setDuration(400 - displayAnim * 100);
        translateAnimationL.setInterpolator(new LinearInterpolator());
        animationL.addAnimation(translateAnimationL);
        animControllerLeft = new LayoutAnimationController(animationL, 0f);

        /* fade in */
        AnimationSet animFadeIn = new AnimationSet(true);
        Animation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(400 - displayAnim * 100);
        // The fade-in waits exactly one duration, so it starts when a fade-out of equal length
        // finishes. With displayAnim 1 it starts at 300 ms and ends at 600 ms.
        fadeIn.setStartOffset(400 - displayAnim * 100);
        animFadeIn.addAnimation(fadeIn);
        animControllerFadeIn = new LayoutAnimationController(animFadeIn, 0f);
        /* fade out */
        AnimationSet animFadeOut = new AnimationSet(true);
        Animation fadeOut = new AlphaAnimation(1f, 0f);
        fadeOut.setDuration(400 - displayAnim * 100);
        animFadeOut.addAnimation(fadeOut);
        animControllerFadeOut = new LayoutAnimationController(animFadeOut, 0f);
    }

    /**
     * Before initAnimController runs, the controller is null and the grid receives no layout
     * animation.
     */
    public void setAninationGridViewRight(ViewGroup grid) {
        grid.setLayoutAnimation(animControllerRight);
    }

    public void setAninationGridViewLeft(ViewGroup grid) {
        grid.setLayoutAnimation(animControllerLeft);
    }

    /**
     * Re-reads each toggle's system state through the Controller so that the popup opens with
     * current icons.
     */
    public void refreshAction() {
        mController.refreshSoundMode();
        mController.refreshWifi(true);
        mController.refreshBluetooth(true);
        mController.refreshRotate(true);
        mController.refreshLocation(true);
        mController.refreshFlashlight(true);
        mController.refreshAirplane(true);
    }


    /**
     * Copies the checked state of action to every equal item in the setting and main lists. The
     * favour list is not synced. Null slots are skipped, and the setting grid is redrawn
     * afterwards.
     */
    public void refreshAll(ActionItem action) {
        // sync icon on setting list.
        for (ActionItem actionItem : actionListSetting) {
            if (actionItem == null) {
                continue;
            }

            if (actionItem.equals(action)) {
                actionItem.setChecked(action.isChecked());
            }
        }
        // sync icon on Main List
        for (ActionItem actionItem : actionListMain) {
            if (actionItem == null) {
                continue;
            }
            if (actionItem.equals(action)) {
                actionItem.setChecked(action.isChecked());
            }
        }
        if (popupTouch != null) {
            popupTouch.refreshListViewSetting();
        }
    }

    public void adapterDataSetChanged() {
        // PopupTouch draws the main and setting lists.
        if (popupTouch != null) {
            popupTouch.refreshListViewSetting();
        }
    }

    /**
     * Looks up the brightness and timeout controls in the popup layout. refreshBrightness and the
     * shared seek-bar listener use these fields, so this must run first.
     */
    public void initBrightness() {

        sbBrightness = (SeekBar) vBrightness.findViewById(R.id.main_popup_bright_control_sblevel);
        sbScreenTimeout = (SeekBar) vBrightness.findViewById(R.id.main_popup_bright_control_sbtimeout);
        cbAutoBright = (CheckBox) vBrightness.findViewById(R.id.main_popup_bright_control_cbauto);
        // The range is 0 to 255, so a progress of 128 writes SCREEN_BRIGHTNESS 128.
        sbBrightness.setMax(MAXIMUM_BACKLIGHT - MINIMUM_BACKLIGHT);
        tvScreenTimeout = (TextView) vBrightness.findViewById(R.id.main_popup_bright_control_tv_timeout);
        mAutomaticBrightAvailable = true;
        sbBrightness.setOnSeekBarChangeListener(onSeekBarChangeListener);
        sbScreenTimeout.setOnSeekBarChangeListener(onSeekBarChangeListener);
        if (mAutomaticBrightAvailable) {
            // Checking the box switches to automatic mode and disables the slider. Unchecking it
            // returns to manual mode.
            cbAutoBright.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        setBrightMode(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                    } else {
                        setBrightMode(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                    }
                }
            });
        }
    }

    public void initSound() {

        sbSoundRingtone = (SeekBar) vSoundDetails.findViewById(R.id.main_popup_sound_sb_ring);
        sbSoundMedia = (SeekBar) vSoundDetails.findViewById(R.id.main_popup_sound_sb_media);
        sbSoundAlarm = (SeekBar) vSoundDetails.findViewById(R.id.main_popup_sound_sb_alarm);
        sbSoundCall = (SeekBar) vSoundDetails.findViewById(R.id.main_popup_sound_sb_call);

        sbSoundRingtone.setMax(mController.getSoundModeController().getMaxSound(AudioManager.STREAM_RING));
        sbSoundMedia.setMax(mController.getSoundModeController().getMaxSound(AudioManager.STREAM_MUSIC));
        sbSoundAlarm.setMax(mController.getSoundModeController().getMaxSound(AudioManager.STREAM_ALARM));
        sbSoundCall.setMax(mController.getSoundModeController().getMaxSound(AudioManager.STREAM_VOICE_CALL));

        sbSoundRingtone.setOnSeekBarChangeListener(onSeekBarChangeListener);
        sbSoundMedia.setOnSeekBarChangeListener(onSeekBarChangeListener);
        sbSoundAlarm.setOnSeekBarChangeListener(onSeekBarChangeListener);
        sbSoundCall.setOnSeekBarChangeListener(onSeekBarChangeListener);
    }

    /**
     * Loads current settings into the sliders. Because of the shared listener, setProgress writes
     * the brightness back and updates the timeout label.
     */
    public void refreshBrightness() {

        try {
            mOldBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            mOldScreenTimeout = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
        } catch (Settings.SettingNotFoundException snfe) {
            mOldBrightness = MAXIMUM_BACKLIGHT;
        }
        sbBrightness.setProgress(mOldBrightness - MINIMUM_BACKLIGHT);
        int progress = 0;
        // Maps a timeout in milliseconds to a slider index, the reverse of setScreenTimeout. A
        // value not in the table, such as 45000, leaves the index at 0, which the label shows as
        // "15 sec".
        switch (mOldScreenTimeout) {

            case 15000:

                progress = 0;
                break;

            case 30000:

                progress = 1;
                break;

            case 60000:

                progress = 2;
                break;

            case 120000:

                progress = 3;
                break;

            case 300000:

                progress = 4;
                break;

            case 600000:

                progress = 5;
                break;

            case 1800000:

                progress = 6;
                break;
        }
        sbScreenTimeout.setProgress(progress);

        if (mAutomaticBrightAvailable) {
            try {
                mOldBrightAutomatic = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
            } catch (Settings.SettingNotFoundException snfe) {
                mOldBrightAutomatic = 0;
            }
            // Any nonzero mode counts as automatic. setChecked calls the checkbox listener only
            // when the state changes, and in that case the mode is written back.
            cbAutoBright.setChecked(mOldBrightAutomatic != 0);
        } else {
            cbAutoBright.setVisibility(View.GONE);
        }
    }

    /**
     * initSound must have run first, because it finds these bars and sets their maximum from the
     * stream's volume range.
     */
    public void refreshSound() {
        sbSoundRingtone.setProgress(mController.getSoundModeController().getCurSound(AudioManager.STREAM_RING));
        sbSoundMedia.setProgress(mController.getSoundModeController().getCurSound(AudioManager.STREAM_MUSIC));
        sbSoundAlarm.setProgress(mController.getSoundModeController().getCurSound(AudioManager.STREAM_ALARM));
        sbSoundCall.setProgress(mController.getSoundModeController().getCurSound(AudioManager.STREAM_VOICE_CALL));
    }

    /**
     * The slider is disabled while automatic brightness is on, because manual values would not
     * apply.
     */
    private void setBrightMode(int mode) {

        if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
            sbBrightness.setEnabled(false);
        } else {
            sbBrightness.setEnabled(true);
        }
        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
    }

    private void setBrightness(int value) {
        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, value);
    }

    /**
     * Converts a slider index from 0 to 6 into a timeout. For example, 3 gives "2 min" and 120000
     * ms. Any other index clears the label and maps to -1. When apply is false, only the label
     * changes.
     */
    private void setScreenTimeout(int progress, boolean apply) {

        int timeout;
        switch (progress) {
            case 0:
                tvScreenTimeout.setText("15 sec");
                timeout = 15000;
                break;
            case 1:
                tvScreenTimeout.setText("30 sec");
                timeout = 30000;
                break;
            case 2:
                tvScreenTimeout.setText("1 min");
                timeout = 60000;
                break;
            case 3:
                tvScreenTimeout.setText("2 min");
                timeout = 120000;
                break;
            case 4:
                tvScreenTimeout.setText("5 min");
                timeout = 300000;
                break;
            case 5:
                tvScreenTimeout.setText("10 min");
                timeout = 600000;
                break;
            case 6:
                tvScreenTimeout.setText("30 min");
                timeout = 1800000;
                break;

            default:
                tvScreenTimeout.setText("");
                timeout = -1;
                break;
        }
        if (!apply) {
            return;
        }
        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, timeout);
    }

    /**
     * Opens the accessibility settings in a new task, because a service has no activity task of
     * its own, and explains why with a toast.
     */
    private void gotoAccessibility() {
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        ToastUtils.showToast(this, "Turn on accessibility for Assistive Touch  to use this function", Toast.LENGTH_LONG);
    }

    /**
     * Needs NavigationService both enabled in settings and holding a live static instance. If
     * either is missing, the user is sent to accessibility settings. If the global action throws,
     * a "Not support" toast is shown.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void performGlobalAction(int action) {
        if (!isAccessibilityEnabled()) {
            gotoAccessibility();
        } else {
            if (NavigationService.navigationService == null) {
                gotoAccessibility();
            } else {
                try {
                    NavigationService.navigationService.performGlobalAction(action);
                } catch (Exception e) {
                    ToastUtils.showToast(this, "Not support", Toast.LENGTH_SHORT);
                }
            }
        }
    }

    public boolean isAccessibilityEnabled() {

        // The enabled-services setting lists entries as package/class. For example,
        // "a.b/a.b.Svc:<pkg>/com.lornerex.service.NavigationService" splits at the colon into two
        // entries, and the second one matches case-insensitively.
        String service = getPackageName() + "/" + NavigationService.class.getName();
        int accessibilityEnabled = 0;
        try {
            // If this setting is missing, the value stays 0 and the method returns false.
            accessibilityEnabled = Settings.Secure.getInt(getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');
        if (accessibilityEnabled == 1) {
            String settingValue = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (settingValue != null) {
                mStringColonSplitter.setString(settingValue);
                while (mStringColonSplitter.hasNext()) {
                    String accessibilityService = mStringColonSplitter.next();

                    if (accessibilityService.equalsIgnoreCase(service)) {
                        return true;
                    }
                }
            }
        } else {
            Log.d("TEST", "***ACCESSIBILIY IS DISABLED***");
        }

        return false;
    }

    /**
     * Runs the action bound to a button gesture. Only the keys listed here do anything, and any
     * other value is ignored. Most cases dismiss the popup first, so popupTouch must already
     * exist.
     */
    private void doAction(int action) {
        switch (action) {
            case ACTION.HOME_KEY:
                popupTouch.dismiss();
                mController.getHomePressController().handleHomePress();
                break;
            case ACTION.BACK_ACTION_KEY:
                popupTouch.dismiss();
                performGlobalAction(GLOBAL_ACTION_BACK);
                break;
            case ACTION.NOTIFICATION_KEY:
                popupTouch.dismiss();
                performGlobalAction(GLOBAL_ACTION_NOTIFICATIONS);
                break;
            case ACTION.RECENT_KEY:
                popupTouch.dismiss();
                performGlobalAction(GLOBAL_ACTION_RECENTS);
                break;
            case ACTION.POWER_KEY: // power dialog
                popupTouch.dismiss();
                performGlobalAction(GLOBAL_ACTION_POWER_DIALOG);
                break;
            case ACTION.LOCK_KEY:
                popupTouch.dismiss();
                new LockScreenController(this).handleClickLockScreen();
                break;
            case ACTION.SHOW_PANEL_KEY: // open popup
                showPopup();
                break;
            // Removes the button and its container and switches the foreground notification to the
            // hidden variant. The hidden variant's main area opens ShowIconActivity.
            case ACTION.HIDE_BUTTON_KEY: // hide icon to notification
                destroyView();
                mFloatingView.hidenIconToNotification();
                startForeground(Constants.NOTIFICATION_ID.FOREGROUND_SERVICE, notificationHide);
                break;
            case ACTION.SCREENSHOT_KEY:
                // Without storage permission, the button is hidden and RequestPermissionActivity
                // is started in place of the screenshot.
                if (AppUtils.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    popupTouch.dismiss();
                    Intent screenshotIntent = new Intent(this, ScreenShotActivity.class);
                    screenshotIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(screenshotIntent);
                } else {
                    requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                break;
            case ACTION.CLEAN_RAM_KEY:
                // Unlike the popup's clean-RAM tile, the gesture runs no rocket animation and
                // calls cleanRam with true.
                mController.getClearRamController().cleanRam(true);
                break;
            case ACTION.FLASHLIGHT_KEY:
                if (AppUtils.checkPermission(this, Manifest.permission.CAMERA)) {
                    if (!mController.getFlashlightController().isFlashOn()) {
                        mController.getFlashlightController().setFlashlight(true);
                    } else {
                        mController.getFlashlightController().setFlashlight(false);
                    }
                    mController.refreshFlashlight(true);
                } else {
                    requestPermission(Manifest.permission.CAMERA);
                }
                break;

            case ACTION.CONTROL_CENTER_KEY:
                popupTouch.dismiss();
                AppUtils.openControlCenterApp(this);
                break;

            case ACTION.APP_DRAWER_KEY: // app list
                popupTouch.dismiss();
                Intent intent = new Intent(this, AllAppActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("lauch_app", true);
                startActivity(intent);
                break;

            case ACTION.CAMERA_KEY:
                Intent cameraIntent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
                cameraIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(cameraIntent);
                break;
        }
    }

    /**
     * Builds the ongoing foreground notification. isShow chooses the texts and whether the main
     * area opens MainActivity or ShowIconActivity. The boost and show-icon areas have the same
     * targets in both variants.
     */
    private Notification getNotification(boolean isShow) {

        NotificationCompat.Builder builder;
        RemoteViews views;

        Intent resultIntent = new Intent(this, MainActivity.class);

        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // This and the show intent both use request code 0. Their target activities differ, so
        // they stay separate PendingIntents.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, 0);


        Intent showIntent = new Intent(this, ShowIconActivity.class);
        showIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent showPendingIntent = PendingIntent.getActivity(this, 0, showIntent, 0);

        Intent boostIntent = new Intent(this, PhoneBoostActivity.class);
        PendingIntent boostPendingIntent = PendingIntent.getActivity(this, 0, boostIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        /* Add large icon */
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher);


        builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_panorama_fish_eye_white_24dp)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setLargeIcon(Bitmap.createScaledBitmap(bitmap, (int) getResources().getDimension(R.dimen.chathead_size), (int) getResources().getDimension(R.dimen.chathead_size), false))
                .setOngoing(true);

        if (!isShow) {
            builder.setContentTitle(getResources().getString(R.string.app_name) + " in here")
                    .setContentText("Click here back to screen")
                    .setTicker(getResources().getString(R.string.app_name) + " in here");
        } else {
            builder.setContentTitle(getResources().getString(R.string.app_name) + " is running")
                    .setTicker(getResources().getString(R.string.app_name) + " is running")
                    .setContentText("Notification keeps app always run properly");
        }
        views = new RemoteViews(getPackageName(), R.layout.custom_notification);

        views.setOnClickPendingIntent(R.id.notification_layout_boost_container, boostPendingIntent);
        views.setOnClickPendingIntent(R.id.notification_layout_show_icon_container, showPendingIntent);
        if (isShow) {
            views.setOnClickPendingIntent(R.id.notification_layout_main_container, resultPendingIntent);
            views.setTextViewText(R.id.notification_layout_tv_first, getResources().getString(R.string.app_name));
            views.setTextViewText(R.id.notification_layout_tv_second, "Touch to open");
        } else {
            views.setOnClickPendingIntent(R.id.notification_layout_main_container, showPendingIntent);
            views.setTextViewText(R.id.notification_layout_tv_first, getResources().getString(R.string.app_name) + " in here");
            views.setTextViewText(R.id.notification_layout_tv_second, "Tap here back to screen");
        }
        if (Utils.isAndroid26()) {
            createChanelID();
            builder.setChannelId(CHANNEL_ID);
        }
        Notification notification = builder.build();
        // Assigned after build, so the collapsed notification shows this custom layout instead of
        // the builder's title and text.
        notification.contentView = views;
        return notification;
    }

    /**
     * Registers the low-importance channel used by both notifications. It runs once for each
     * notification built, and creating a channel with an existing id does not reset settings the
     * user has changed.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void createChanelID() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        CharSequence name = getString(R.string.app_name);
        String description = getString(R.string.app_name);
        int importance = NotificationManager.IMPORTANCE_LOW;
        NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
        mChannel.setDescription(description);
        mChannel.enableLights(true);
        mChannel.setLightColor(Color.RED);
        mChannel.enableVibration(true);
        mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
        notificationManager.createNotificationChannel(mChannel);

    }


    public Controller getController() {
        return mController;
    }

    public int getDisplayAnim() {
        return displayAnim;
    }


    /**
     * Handles a tap on popup cell i, where v is the tapped view. Null items are ignored. Settings,
     * favour and sound keys switch the popup to that sub-list. Toggles and shortcuts go through
     * the Controller.
     */
    public void handleActionClick(View v, ActionItem actionItem, int i) {

        if (actionItem == null) return;
        switch (actionItem.getAction()) {
            case ACTION.SETTING_KEY: // open setting list
                popupTouch.setIndexSetting(i);
                popupTouch.setListViewDisplay(PopupTouch.TYPE_SETTING, false, i);
                break;
            case ACTION.FAVOR_KEY: // open favor list
                popupTouch.setIndexFavor(i);
                popupTouch.setListViewDisplay(PopupTouch.TYPE_FAVOR, false, i);
                break;
            case ACTION.LOCATION_KEY:
                popupTouch.dismiss();
                mController.getLocationController().gotoLocationSetting();
                break;
            case ACTION.SOUND_MODE_KEY:
                if (checkDisturbPermission()) {
                    mController.getSoundModeController().changeSoundMode();
                    mController.refreshSoundMode();
                }
                break;
            // The Controller's refresh runs first, and the item's checked flag is then passed to
            // the setter. The same pattern applies to Bluetooth and Wi-Fi.
            case ACTION.ROTE_KEY: // rotate
                mController.refreshRotate(false);
                mController.getRotateController().setRotateSetting(actionItem.isChecked());
                break;
            case ACTION.AIRPLANE_KEY:
                popupTouch.dismiss();
                mController.getAirPlaneModeController().gotoAirplaneSetting();
                break;
            case ACTION.MOBILE_DATA_KEY:
                popupTouch.dismiss();
                mController.gotoMobileDataSetting();
                break;
            case ACTION.BLUETOOTH_KEY:
                mController.refreshBluetooth(false);
                mController.getBlueToothController().setBluetooth(actionItem.isChecked());
                break;
            case ACTION.BACK_SETTING_KEY: // back to main list
                popupTouch.setListViewDisplay(PopupTouch.TYPE_MAIN, false, i);
                break;
            case ACTION.LOCK_KEY:
                popupTouch.dismiss();
                new LockScreenController(this).handleClickLockScreen();
                break;
            case ACTION.WIFI_KEY:
                mController.refreshWifi(false);
                mController.getWifiController().setWifi(actionItem.isChecked());
                break;
            // Records slot i as "pos" in the intent that starts AllAppActivity.
            case ACTION.ADD_APP_KEY: // pick an app for this favor slot
                popupTouch.dismiss();
                Intent intent = new Intent(this, AllAppActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("pos", i);
                startActivity(intent);
                break;
            case ACTION.BACK_FAVOR_KEY: // back to main list
                popupTouch.setListViewDisplay(PopupTouch.TYPE_MAIN, false, i);
                break;
            case ACTION.SOUND_KEY: // volume list
                popupTouch.setIndexSound(i);
                popupTouch.setListViewDisplay(PopupTouch.TYPE_SOUND, false, i);
                break;
            case ACTION.VOLUME_UP_KEY:
                if (checkDisturbPermission()) {
                    mController.getSoundModeController().volumeUp();
                    mController.refreshSoundMode();
                }
                break;
            case ACTION.VOLUME_DOWN_KEY:
                if (checkDisturbPermission()) {
                    mController.getSoundModeController().volumeDown();
                    mController.refreshSoundMode();
                }
                break;
            // switchBrighness returns the new state. refreshAll then copies it to the matching
            // tiles in the main and setting lists.
            case ACTION.BRIGHT_KEY:
                actionItem.setChecked(mController.getBrightnessController().switchBrighness());
                refreshAll(actionItem);
                break;
            case ACTION.FLASHLIGHT_KEY:
                if (AppUtils.checkPermission(this, Manifest.permission.CAMERA)) {
                    if (!mController.getFlashlightController().isFlashOn()) {
                        mController.getFlashlightController().setFlashlight(true);
                    } else {
                        mController.getFlashlightController().setFlashlight(false);
                    }
                    mController.refreshFlashlight(false);
                } else {
                    requestPermission(Manifest.permission.CAMERA);
                }
                break;

            // Assumes the cell is a LinearLayout whose first child is a FrameLayout wrapping an
            // ImageView and whose second child is a TextView. The rocket animation runs only when
            // the Controller does not report RAM as optimized. cleanRam(false) runs in both cases.
            case ACTION.CLEAN_RAM_KEY:
                if (!ClearRamController.isOptimized()) {
                    LinearLayout linearLayout = (LinearLayout) v;
                    FrameLayout imageLayout = (FrameLayout) linearLayout.getChildAt(0);
                    ImageView imageView = (ImageView) imageLayout.getChildAt(0);
                    TextView tvContent = (TextView) linearLayout.getChildAt(1);
                    rocketAnimationListener.setView(this, imageView, tvContent, popupTouch);
                    FrameLayout layout = (FrameLayout) linearLayout.getChildAt(0);
                    layout.startAnimation(action_animation);
                } else {
                    popupTouch.dismiss();
                }
                mController.getClearRamController().cleanRam(false);
                break;
            case ACTION.HOME_KEY:
                popupTouch.dismiss();
                mController.getHomePressController().handleHomePress();
                break;
            case ACTION.BACK_ACTION_KEY:
                popupTouch.dismiss();
                performGlobalAction(GLOBAL_ACTION_BACK);
                break;
            case ACTION.SCREENSHOT_KEY:
                if (AppUtils.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    popupTouch.dismiss();
                    Intent screenshotIntent = new Intent(this, ScreenShotActivity.class);
                    screenshotIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(screenshotIntent);
                } else {
                    requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                break;
            case ACTION.RECENT_KEY:
                popupTouch.dismiss();
                performGlobalAction(GLOBAL_ACTION_RECENTS);
                break;
            case ACTION.NOTIFICATION_KEY:
                popupTouch.dismiss();
                performGlobalAction(GLOBAL_ACTION_NOTIFICATIONS);
                break;
            case ACTION.CONTROL_CENTER_KEY:
                popupTouch.dismiss();
                // If the Control Center package is missing, this offers to install it. Otherwise
                // it opens the package.
                if (!AppUtils.appInstalledOrNot(this, Constants.CC_PACKAGE)) {
                    AppUtils.installControlCenterApp(this);
                } else {
                    AppUtils.openControlCenterApp(this);
                }
                break;


            case ACTION.APP_DRAWER_KEY: // app list
                popupTouch.dismiss();
                Intent launchIntent = new Intent(this, AllAppActivity.class);
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launchIntent.putExtra("lauch_app", true);
                startActivity(launchIntent);
                break;

            case ACTION.CAMERA_KEY:
                popupTouch.dismiss();
                Intent cameraIntent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
                cameraIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(cameraIntent);
                break;

            case ACTION.POWER_KEY: // power dialog
                popupTouch.dismiss();
                performGlobalAction(GLOBAL_ACTION_POWER_DIALOG);
                break;

            // Launches the package name stored in the favour item when the shortcut was added.
            case ACTION.LAUNCH_APP_KEY:
                popupTouch.dismiss();
                mController.getLauchAppController().launchApp(actionItem.getPackageName());
                break;
        }
    }

    /**
     * Handles a long press on popup cell i. Callers must pass a non-null item, because unlike
     * handleActionClick this method does not skip nulls.
     */
    public void handleActionLongClick(View v, ActionItem actionItem, int i) {
        switch (actionItem.getAction()) {
            case ACTION.SETTING_KEY:
                popupTouch.dismiss();
                mController.gotoSetting();
                break;
            case ACTION.LOCATION_KEY:
                popupTouch.dismiss();
                mController.getLocationController().gotoLocationSetting();
                break;

            case ACTION.WIFI_KEY:
                popupTouch.dismiss();
                mController.getWifiController().gotoWifiSetting();
                break;

            case ACTION.AIRPLANE_KEY:
                popupTouch.dismiss();
                mController.getAirPlaneModeController().gotoAirplaneSetting();
                break;

            // Rotation has no case of its own and falls through, so a long press on it opens the
            // brightness settings.
            case ACTION.ROTE_KEY: // rotate
            case ACTION.BRIGHT_KEY:
                popupTouch.dismiss();
                mController.getBrightnessController().gotoBrightnessSetting();
                break;

            case ACTION.BLUETOOTH_KEY:
                popupTouch.dismiss();
                mController.getBlueToothController().gotoBluetoothSetting();
                break;

            // A long press on Home opens recents, not Home.
            case ACTION.HOME_KEY:
                popupTouch.dismiss();
                performGlobalAction(GLOBAL_ACTION_RECENTS);
                break;

            case ACTION.VOLUME_UP_KEY:
                if (checkDisturbPermission()) {
                    mController.getSoundModeController().volumeMax();
                    mController.refreshSoundMode();
                }
                break;

            case ACTION.VOLUME_DOWN_KEY:

                if (checkDisturbPermission()) {
                    mController.getSoundModeController().volumeMute();
                    mController.refreshSoundMode();
                }
                break;

            case ACTION.CONTROL_CENTER_KEY:
                popupTouch.dismiss();
                if (AppUtils.appInstalledOrNot(this, Constants.CC_PACKAGE)) {
                    mController.getLauchAppController().launchApp(Constants.CC_PACKAGE);
                } else {
                    AppUtils.installControlCenterApp(this);
                }
                break;

            case ACTION.MOBILE_DATA_KEY:
                popupTouch.dismiss();
                mController.gotoMobileDataSetting();
                break;

            // Puts the ADD_APP placeholder in favour slot i, so the list keeps its size. The list
            // is then redrawn, shown and saved. i is taken as a favour-list position.
            case ACTION.LAUNCH_APP_KEY: // remove app shortcut from favor list
                actionListFavor.remove(i);
                actionListFavor.add(i, ACTION.ADD_APP);
                popupTouch.refreshListViewFavor();
                popupTouch.setListViewDisplay(PopupTouch.TYPE_FAVOR, true, -1);
                mApp.saveList("list_favor", actionListFavor);
                break;
        }
    }


    /**
     * Hides the button and switches to the hidden notification before starting
     * RequestPermissionActivity. The flag is set before dismiss, so the dismiss listener skips
     * closePopup and ExitDialog.
     */
    private void requestPermission(String permission) {
        destroyView();
        startForeground(Constants.NOTIFICATION_ID.FOREGROUND_SERVICE, notificationHide);
        isDontShowIconWhenPopupDismiss = true;
        Log.e("TEST", "requestPermission " + isDontShowIconWhenPopupDismiss);
        popupTouch.dismiss();

        Intent intent = new Intent(this, RequestPermissionActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("permission_extra", permission);
        startActivity(intent);
    }

    /**
     * Returns true below API 23 and when access is already granted. Otherwise it dismisses the
     * popup, opens the Do Not Disturb access settings and returns false. If no activity handles
     * that settings screen, it returns true and the caller proceeds.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public boolean checkDisturbPermission() {
        if (!Utils.isAndroid23()) return true;
        final NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (!mNotificationManager.isNotificationPolicyAccessGranted()) {
            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            popupTouch.dismiss();
            try {
                startActivity(intent);
                return false;
            } catch (ActivityNotFoundException e) {
                return true;
            }
        }
        return true;
    }
}
