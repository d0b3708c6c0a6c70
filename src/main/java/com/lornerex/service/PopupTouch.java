/*
 * A full-screen translucent overlay dialog, shown for LorneRexService, that displays one of three
 * icon grids: main with 6 slots, setting with 7 and favor with 9, each filled from its own
 * ActionItem list. The constructor binds each slot's container, icon and label by resource name
 * inside its panel, then fills every panel through setListViewData and setDataForItem.
 * setListViewDisplay switches the visible panel, animating from the slot index stored by the
 * setIndex* methods, so those setters must run before a non-first switch. Taps and long presses on
 * a slot are mapped back to its index in the current panel and passed to the service together with
 * the matching ActionItem.
 */
package com.lornerex.service;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lornerex.animation.ViewAnimationUtil;
import com.lornerex.constant.ACTION;
import com.lornerex.database.AppPreferencesUtils;
import com.lornerex.datamodel.ActionItem;
import com.lornerex.dialog.TriggerAdsDialog;
import com.lornerex.util.Utils;
import com.teen.asasitivetouch.lornerex.R;

import java.util.ArrayList;

public class PopupTouch extends Dialog implements ViewPager.OnPageChangeListener {
    /**
     * The owning service; it supplies the display animation value, the resources for id lookups,
     * the VIP check and the handlers that receive slot taps.
     */
    private LorneRexService mContext;

    private FrameLayout ads_box_container;
    private FrameLayout background_dismiss;

    /**
     * setListViewDisplay has branches only for MAIN, SETTING and FAVOR; any other type still
     * copies mCurrentType into mLastType but changes no view.
     */
    public static final int TYPE_MAIN = 1;
    public static final int TYPE_SETTING = 2;
    public static final int TYPE_FAVOR = 3;
    public static final int TYPE_BRIGHTNESS = 4;
    public static final int TYPE_SOUND = 5;
    /**
     * mCurrentType decides which per-panel list the click handlers read, because all three panels
     * use the same slot ids. mLastType holds the panel that was current before the last
     * setListViewDisplay call.
     */
    private int mCurrentType = TYPE_MAIN;
    private int mLastType = TYPE_MAIN;

    /**
     * Refilled with the entries of whichever panel setListViewDisplay last selected; the capacity
     * of 9 matches the largest panel.
     */
    private ArrayList<ActionItem> mActionListCurrent = new ArrayList<>(9);
    /**
     * These initial lists are replaced in the constructor by the caller's own list objects, so
     * later changes the caller makes show up once setListViewData or a refresh method runs.
     */
    private ArrayList<ActionItem> mActionListMain = new ArrayList<>(6);
    private ArrayList<ActionItem> mActionListSetting = new ArrayList<>(7);
    private ArrayList<ActionItem> mActionListFavor = new ArrayList<>(9);

    private RelativeLayout rlMainPopup, rlSettingPopup, rlFavorPopup;
    /**
     * The array lengths set the loop bounds in initView, setListViewData and the click handlers,
     * so each must equal the number of slots its panel defines in the layout.
     */
    private LinearLayout[] arrLinearLayoutMain = new LinearLayout[6];
    private ImageView[] arrImageViewsMain = new ImageView[6];
    private TextView[] arrTextViewsMain = new TextView[6];

    /**
     * The 7th label is never looked up, so arrTextViewsSetting[6] stays null and setDataForItem
     * receives a null label for that slot.
     */
    private LinearLayout[] arrLinearLayoutSetting = new LinearLayout[7];
    private ImageView[] arrImageViewsSetting = new ImageView[7];
    private TextView[] arrTextViewsSetting = new TextView[7];

    /**
     * As in the setting panel, the last label, arrTextViewsFavor[8], is never looked up and stays
     * null.
     */
    private LinearLayout[] arrLinearLayoutFavor = new LinearLayout[9];
    private ImageView[] arrImageViewsFavor = new ImageView[9];
    private TextView[] arrTextViewsFavor = new TextView[9];

    private View vBackground;

    /**
     * The context must be the LorneRexService itself, or the cast below throws. Each list must
     * hold at least as many entries as its panel has slots (6, 7 and 9), because initView reads
     * them by index. A null entry is allowed and hides that slot.
     */
    public PopupTouch(Context context, ArrayList<ActionItem> actionListMain,
                      ArrayList<ActionItem> actionListSetting, ArrayList<ActionItem> actionListFavor) {
        // The translucent full-screen theme lets the dialog cover the whole screen while the
        // transparent window background keeps what lies behind it visible.
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        mContext = (LorneRexService) context;
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        setContentView(R.layout.main_popup_ios);
        // Apps may not use TYPE_SYSTEM_ALERT for overlays from Android 8 (API 26) on, where
        // TYPE_APPLICATION_OVERLAY replaces it. An overlay type is needed here because the dialog
        // is created from a service, not from an activity.
        if(!Utils.isAndroid26()) {
            getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }else {
            getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }
        // Clearing the dim flag keeps the screen behind the popup at full brightness.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setCanceledOnTouchOutside(true);

        vBackground = findViewById(R.id.main_popup_gv_background);

        // The lists must be stored before initView runs, because initView fills every slot from
        // them at once.
        this.mActionListMain = actionListMain;
        this.mActionListSetting = actionListSetting;
        this.mActionListFavor = actionListFavor;

        // The panels must be found before initView, which searches inside each panel. The lookups
        // have to be scoped to a panel because the same slot ids appear in all three.
        rlMainPopup = (RelativeLayout) findViewById(R.id.popup_main_container);
        rlSettingPopup = (RelativeLayout) findViewById(R.id.popup_setting_container);
        rlFavorPopup = (RelativeLayout) findViewById(R.id.popup_favor_container);

        initView(context);

        // The ads box and the background share onClickListener with the slots; the listener checks
        // their ids first and treats every other id as a slot.
        ads_box_container = (FrameLayout) findViewById(R.id.main_popup_ads_box_container);
        background_dismiss = (FrameLayout) findViewById(R.id.main_popup_background_dismiss);

        ads_box_container.setOnClickListener(onClickListener);
        background_dismiss.setOnClickListener(onClickListener);
    }

    @Override
    public void show() {
        super.show();
        // VIP status is read again on every show, so a change takes effect the next time the popup
        // opens.
        if (AppPreferencesUtils.isVIP(mContext)) {
            ads_box_container.setVisibility(View.GONE);
        } else {
            ads_box_container.setVisibility(View.VISIBLE);
        }
    }

    public View getGvBackground() {
        return vBackground;
    }

    public void refreshAdapter() {
    }

    /**
     * Redraws all three panels: refreshListViewSetting covers main and setting, and
     * refreshListViewFavor covers favor.
     */
    public void refreshAfterAdd() {
        refreshListViewSetting();
        refreshListViewFavor();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Stores the favor slot index that setListViewDisplay passes to the animations when entering
     * or leaving the favor panel. It stays 0 until set.
     */
    public void setIndexFavor(int indexFavor) {
        this.indexFavor = indexFavor;
    }

    public void setIndexSetting(int indexSetting) {
        this.indexSetting = indexSetting;
    }

    public void setIndexSound(int indexSound) {
        this.indexSound = indexSound;
    }

    public void setIndexBrightness(int indexBrightness) {
        this.indexBrightness = indexBrightness;
    }

    /**
     * With isFirst true, the chosen panel is shown and the others hidden at once, without
     * animation. With isFirst false, only certain transitions are animated, and they use the
     * stored indexFavor or indexSetting fields as their origin.
     */
    public void setListViewDisplay(int type, boolean isFirst, int index) {
        // Saved before the switch so backFromBrightness and backFromSound can return to the
        // previous panel.
        mLastType = mCurrentType;
        switch (type) {
            case TYPE_MAIN:
                mActionListCurrent.clear();
                mActionListCurrent.addAll(mActionListMain);

                if (isFirst) {
                    rlMainPopup.setVisibility(View.VISIBLE);
                    rlFavorPopup.setVisibility(View.GONE);
                    rlSettingPopup.setVisibility(View.GONE);
                } else {
                    // Leaving favor: the favor panel scales out while main comes back, both using
                    // indexFavor. Leaving setting works the same way with indexSetting. Main to
                    // main changes no view.
                    if (mCurrentType == TYPE_FAVOR) {
                        ViewAnimationUtil.setViewScaleOut(rlFavorPopup, mContext.getDisplayAnim(), indexFavor);
                        ViewAnimationUtil.setViewBack(rlMainPopup, mContext.getDisplayAnim(), indexFavor);
                    } else if (mCurrentType == TYPE_SETTING) {
                        ViewAnimationUtil.setViewScaleOut(rlSettingPopup, mContext.getDisplayAnim(), indexSetting);
                        ViewAnimationUtil.setViewBack(rlMainPopup, mContext.getDisplayAnim(), indexSetting);
                    }
                }
                mCurrentType = TYPE_MAIN;
                break;
            case TYPE_SETTING:
                mActionListCurrent.clear();
                mActionListCurrent.addAll(mActionListSetting);
                if (isFirst) {
                    rlMainPopup.setVisibility(View.GONE);
                    rlSettingPopup.setVisibility(View.VISIBLE);
                    rlFavorPopup.setVisibility(View.GONE);
                } else {
                    // Only a switch coming from the main panel is animated: setting scales in from
                    // slot indexSetting and main is hidden at once.
                    if (mCurrentType == TYPE_MAIN) {
                        ViewAnimationUtil.setViewScaleIn(rlSettingPopup, mContext.getDisplayAnim(), indexSetting);
                        rlMainPopup.setVisibility(View.GONE);
                    }
                }
                mCurrentType = TYPE_SETTING;
                break;
            case TYPE_FAVOR:
                mActionListCurrent.clear();
                mActionListCurrent.addAll(mActionListFavor);
                if (isFirst) {
                    rlMainPopup.setVisibility(View.GONE);
                    rlFavorPopup.setVisibility(View.VISIBLE);
                    rlSettingPopup.setVisibility(View.GONE);
                } else {
                    // Favor can be entered from main or from setting. Either way it scales in from
                    // slot indexFavor, and the previous panel is hidden immediately.
                    if (mCurrentType == TYPE_MAIN) {
                        ViewAnimationUtil.setViewScaleIn(rlFavorPopup, mContext.getDisplayAnim(), indexFavor);
                        rlMainPopup.setVisibility(View.GONE);
                    } else if (mCurrentType == TYPE_SETTING) {
                        ViewAnimationUtil.setViewScaleIn(rlFavorPopup, mContext.getDisplayAnim(), indexFavor);
                        rlSettingPopup.setVisibility(View.GONE);
                    }
                }
                mCurrentType = TYPE_FAVOR;
                break;
        }
    }

    /**
     * Returns to the panel in mLastType with animation, since isFirst is false. Because
     * setListViewDisplay first copies mCurrentType into mLastType, this call also overwrites that
     * record.
     */
    public void backFromBrightness() {
        setListViewDisplay(mLastType, false, indexBrightness);
    }

    public void backFromSound() {
        setListViewDisplay(mLastType, false, indexSound);
    }

    /**
     * Bounds of the 0 to 255 scale that Settings.System.SCREEN_BRIGHTNESS uses.
     */
    private static final int MAXIMUM_BACKLIGHT = 255;
    private static final int MINIMUM_BACKLIGHT = 0;

    /**
     * Writing a system setting needs the WRITE_SETTINGS permission to be granted; without it
     * Android throws a SecurityException.
     */
    private void setBrightness(int brightness) {
        Settings.System.putInt(mContext.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, brightness);
    }

    /**
     * Initialize view elements
     *
     * @param context Context environment
     */
    private void initView(Context context) {

        /* MAIN */
        for (int i = 0; i < arrImageViewsMain.length; i++) {
            // getIdentifier resolves names at run time, here menu_sub_1_container through
            // menu_sub_6_container. Each name must exist inside this panel, because the result is
            // used without a null check.
            arrLinearLayoutMain[i] = (LinearLayout) rlMainPopup
                    .findViewById(context.getResources().getIdentifier("menu_sub_" + (i + 1) + "_container",
                            "id", context.getPackageName()));
            arrImageViewsMain[i] = (ImageView) rlMainPopup
                    .findViewById(context.getResources().getIdentifier("menu_sub_" + (i + 1),
                            "id", context.getPackageName()));
            arrTextViewsMain[i] = (TextView) rlMainPopup
                    .findViewById(context.getResources().getIdentifier("menu_tv_" + (i + 1),
                            "id", context.getPackageName()));

            // Every slot shares the same two listeners, which work out the slot from the clicked
            // view's id.
            arrLinearLayoutMain[i].setOnClickListener(onClickListener);
            arrLinearLayoutMain[i].setOnLongClickListener(onLongClickListener);
        }

        /* SETTING */
        for (int i = 0; i < arrImageViewsSetting.length; i++) {
            arrLinearLayoutSetting[i] = (LinearLayout) rlSettingPopup
                    .findViewById(context.getResources().getIdentifier("menu_sub_" + (i + 1) + "_container",
                            "id", context.getPackageName()));
            arrImageViewsSetting[i] = (ImageView) rlSettingPopup
                    .findViewById(context.getResources().getIdentifier("menu_sub_" + (i + 1),
                            "id", context.getPackageName()));

            arrLinearLayoutSetting[i].setOnClickListener(onClickListener);
            arrLinearLayoutSetting[i].setOnLongClickListener(onLongClickListener);

            // The last setting slot has an icon but no label lookup.
            if (i != arrImageViewsSetting.length - 1) {
                arrTextViewsSetting[i] = (TextView) rlSettingPopup
                        .findViewById(context.getResources().getIdentifier("menu_tv_" + (i + 1),
                                "id", context.getPackageName()));
            }
        }

        /* FAVOR */
        for (int i = 0; i < arrImageViewsFavor.length; i++) {
            arrLinearLayoutFavor[i] = (LinearLayout) rlFavorPopup
                    .findViewById(context.getResources().getIdentifier("menu_sub_" + (i + 1) + "_container",
                            "id", context.getPackageName()));
            arrImageViewsFavor[i] = (ImageView) rlFavorPopup
                    .findViewById(context.getResources().getIdentifier("menu_sub_" + (i + 1),
                            "id", context.getPackageName()));

            arrLinearLayoutFavor[i].setOnClickListener(onClickListener);
            arrLinearLayoutFavor[i].setOnLongClickListener(onLongClickListener);

            // The last favor slot, the 9th, likewise gets no label lookup.
            if (i != arrTextViewsFavor.length - 1) {
                arrTextViewsFavor[i] = (TextView) rlFavorPopup
                        .findViewById(context.getResources().getIdentifier("menu_tv_" + (i + 1),
                                "id", context.getPackageName()));
            }
        }

        /* Set data for item in list view */
        setListViewData(TYPE_MAIN);
        // Data is filled only after all three panels are bound, since setListViewData writes into
        // the view arrays.
        setListViewData(TYPE_SETTING);
        setListViewData(TYPE_FAVOR);
    }

    /**
     * Reads list.get(i) for every slot, so a list shorter than its panel throws. For example, a
     * main list of 5 entries fails at get(5). A null entry hides the slot instead.
     */
    public void setListViewData(int type) {
        switch (type) {
            case TYPE_MAIN:
                for (int i = 0; i < arrImageViewsMain.length; i++) {
                    setDataForItem(arrImageViewsMain[i], arrTextViewsMain[i], mActionListMain.get(i));
                }

                break;
            case TYPE_SETTING:
                for (int i = 0; i < arrImageViewsSetting.length; i++) {
                    setDataForItem(arrImageViewsSetting[i], arrTextViewsSetting[i], mActionListSetting.get(i));
                }

                break;
            case TYPE_FAVOR:
                for (int i = 0; i < arrImageViewsFavor.length; i++) {
                    setDataForItem(arrImageViewsFavor[i], arrTextViewsFavor[i], mActionListFavor.get(i));
                }

                break;
        }
    }

    /**
     * Also redraws the main panel, not only the setting panel.
     */
    public void refreshListViewSetting(){
        setListViewData(TYPE_MAIN);
        setListViewData(TYPE_SETTING);
    }

    public void refreshListViewFavor(){
        setListViewData(TYPE_FAVOR);
    }

    /**
     * Click event for items in list view
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                // The popup is dismissed before TriggerAdsDialog is created and shown, so the
                // popup does not stay on top of it.
                case R.id.main_popup_ads_box_container:
                    dismiss();
                    TriggerAdsDialog triggerAds = new TriggerAdsDialog(mContext);
                    triggerAds.setIsRam(true);
                    triggerAds.show();
                    break;
                case R.id.main_popup_background_dismiss:
                    dismiss();
                    break;
                default:
                    switch (mCurrentType) {
                        case TYPE_MAIN:
                            // The slot index comes from comparing the tapped id with each
                            // container name's id. Tapping menu_sub_3_container gives i = 2, so
                            // mActionListMain.get(2) is sent. If nothing matches, index stays 0
                            // and the first entry is used.
                            int index = 0;
                            for (int i = 0; i < arrImageViewsMain.length; i++) {
                                if (v.getId() == mContext.getResources().getIdentifier("menu_sub_" + (i + 1) + "_container",
                                        "id", mContext.getPackageName())) {
                                    index = i;
                                    break;
                                }
                            }

                            // The service receives the tapped view, the item and its slot index.
                            mContext.handleActionClick(v, mActionListMain.get(index), index);
                            break;
                        case TYPE_SETTING:
                            index = 0;
                            for (int i = 0; i < arrImageViewsSetting.length; i++) {
                                if (v.getId() == mContext.getResources().getIdentifier("menu_sub_" + (i + 1) + "_container",
                                        "id", mContext.getPackageName())) {
                                    index = i;
                                    break;
                                }
                            }

                            mContext.handleActionClick(v, mActionListSetting.get(index), index);
                            break;
                        case TYPE_FAVOR:
                            index = 0;
                            for (int i = 0; i < arrImageViewsFavor.length; i++) {
                                if (v.getId() == mContext.getResources().getIdentifier("menu_sub_" + (i + 1) + "_container",
                                        "id", mContext.getPackageName())) {
                                    index = i;
                                    break;
                                }
                            }

                            mContext.handleActionClick(v, mActionListFavor.get(index), index);
                            break;
                    }
                    break;
            }


        }
    };

    private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            // Uses the same id-to-index mapping as onClick. Only slot containers reach this
            // listener, since the ads box and background have no long-click listener.
            switch (mCurrentType) {
                case TYPE_MAIN:
                    int index = 0;
                    for (int i = 0; i < arrImageViewsMain.length; i++) {
                        if (v.getId() == mContext.getResources().getIdentifier("menu_sub_" + (i + 1) + "_container",
                                "id", mContext.getPackageName())) {
                            index = i;
                            break;
                        }
                    }

                    mContext.handleActionLongClick(v, mActionListMain.get(index), index);
                    break;
                case TYPE_SETTING:
                    index = 0;
                    for (int i = 0; i < arrImageViewsSetting.length; i++) {
                        if (v.getId() == mContext.getResources().getIdentifier("menu_sub_" + (i + 1) + "_container",
                                "id", mContext.getPackageName())) {
                            index = i;
                            break;
                        }
                    }

                    mContext.handleActionLongClick(v, mActionListSetting.get(index), index);
                    break;
                case TYPE_FAVOR:
                    index = 0;
                    for (int i = 0; i < arrImageViewsFavor.length; i++) {
                        if (v.getId() == mContext.getResources().getIdentifier("menu_sub_" + (i + 1) + "_container",
                                "id", mContext.getPackageName())) {
                            index = i;
                            break;
                        }
                    }

                    mContext.handleActionLongClick(v, mActionListFavor.get(index), index);
                    break;
            }

            // Returning true consumes the long press, so the normal click does not also fire when
            // the finger lifts.
            return true;
        }
    };

    /**
     * A null actionItem hides the slot. textView may be null for the last setting and favor slots,
     * so every label write is guarded. getName() must not return null, because equals is called on
     * it.
     */
    public void setDataForItem(ImageView imageView, TextView textView, ActionItem actionItem) {
        if (actionItem != null) {
            // Set icon for each action
            if (textView != null) {
                textView.setText(actionItem.getName());
                // An empty name sets the label to GONE, so it takes up no space in the slot.
                if (actionItem.getName().equals("")) {
                    textView.setVisibility(View.GONE);
                } else {
                    textView.setVisibility(View.VISIBLE);
                }
            }
            // Visibility, icon and alpha are reset first because slots are refilled on each
            // refresh; otherwise a slot that was hidden or dimmed before would keep that state.
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(actionItem.getIcon());
            imageView.setAlpha(1.0f);
            // isChecked() returns an int state. For these toggle actions, 1 shows the icon at full
            // alpha and any other value dims it to 0.5.
            switch (actionItem.getAction()) {
                case ACTION.LOCATION_KEY:
                case ACTION.WIFI_KEY:
                case ACTION.AIRPLANE_KEY:
                case ACTION.BLUETOOTH_KEY:
                    if (actionItem.isChecked() == 1) {
                        imageView.setAlpha(1.0f);
                    } else {
                        imageView.setAlpha(0.5f);
                    }
                    break;
                // Three states: 0 shows Silent, 1 shows Vibrate and any other value shows Normal.
                // Each replaces the icon and name set above.
                case ACTION.SOUND_MODE_KEY:
                    if (actionItem.isChecked() == 0) {
                        if (textView != null) {
                            textView.setText("Silent");
                        }
                        imageView.setImageResource(R.drawable.ic_notifications_off_white_36dp);
                    } else if (actionItem.isChecked() == 1) {
                        if (textView != null) {
                            textView.setText("Vibrate");
                        }
                        imageView.setImageResource(R.drawable.ic_notifications_paused_white_36dp);
                    } else {
                        if (textView != null) {
                            textView.setText("Normal");
                        }
                        imageView.setImageResource(R.drawable.ic_notifications_active_white_36dp);
                    }
                    break;
                case ACTION.FLASHLIGHT_KEY:
                    if (actionItem.isChecked() == 1) {
                        imageView.setAlpha(1.0f);
                    } else {
                        imageView.setAlpha(0.5f);
                    }
                    break;
                case ACTION.ROTE_KEY:
                    // A state of 1 shows the auto-rotate icon and label; any other value shows the
                    // portrait pair.
                    imageView.setImageLevel(actionItem.isChecked());
                    if (actionItem.isChecked() == 1) {
                        if (textView != null) {
                            textView.setText("Auto-rotate");
                        }
                        imageView.setImageResource(R.drawable.ic_rotation_enable);
                    } else {
                        if (textView != null) {
                            textView.setText("Potrait");
                        }
                        imageView.setImageResource(R.drawable.ic_rotation_disable);
                    }
                    break;

                // Four icons: 0 is auto, 1 low, 2 medium, and any other value, such as 3, high.
                case ACTION.BRIGHT_KEY:
                    if (actionItem.isChecked() == 0) {
                        imageView.setImageResource(R.drawable.ic_brightness_auto);
                    } else if (actionItem.isChecked() == 1) {
                        imageView.setImageResource(R.drawable.ic_brightness_low);
                    } else if (actionItem.isChecked() == 2) {
                        imageView.setImageResource(R.drawable.ic_brightness_medium);
                    } else {
                        imageView.setImageResource(R.drawable.ic_brightness_high);
                    }
                    break;
                default:
                    // Actions without a state keep full alpha.
                    imageView.setAlpha(1.0f);
                    break;
            }

            // The rotation is reset to 0 for every other action, so a slot that once showed the back
            // action does not stay turned 90 degrees.
            if (actionItem.getAction() == ACTION.BACK_ACTION_KEY) {
                imageView.setRotation(90);
            } else {
                imageView.setRotation(0);
            }

        } else {
            // Hiding both views leaves an empty slot, so a list may use null to leave gaps in a
            // panel.
            imageView.setVisibility(View.GONE);
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Slot indexes used as animation origins. They stay 0 until their setters run, and they are
     * read only by setListViewDisplay and the back methods.
     */
    private int indexFavor;
    private int indexSetting;
    private int indexSound;
    private int indexBrightness;
    private boolean mAutomaticBrightAvailable;
    private int mOldScreenTimeout;
    private int mOldBrightAutomatic;
    private int mOldBrightness;


    private SeekBar sbSoundRingtone, sbSoundMedia, sbSoundCall, sbSoundAlarm;
}
