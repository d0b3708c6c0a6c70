/*
 * Central registry of the actions the app can assign. Each action has an int key and, once
 * setContext has run, an ActionItem carrying that key, a display label and an icon. setContext
 * must be called first, because it stores the context that getDrawableByID reads and builds every
 * item field; before that, the fields are null. getActionMap resolves a key to its item.
 * getActionList, with its type switch, and getActionGestureList build ordered choice lists
 * filtered by Android version. All three build a new collection on each call, holding the current
 * item objects.
 */
package com.lornerex.constant;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.lornerex.datamodel.ActionItem;
import com.lornerex.util.AppUtils;
import com.teen.asasitivetouch.lornerex.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Suppresses the lint hint to use a SparseArray, since getActionMap returns a HashMap keyed by
 * Integer.
 */
@SuppressLint("UseSparseArrays")
public class ACTION {
    /**
     * Keys must stay distinct, because getActionMap uses them as HashMap keys and a duplicate
     * would overwrite the earlier entry.
     */
    public static final int HOME_KEY = 1000;
    public static final int SETTING_KEY = 1001;
    public static final int LOCK_KEY = 1002;
    public static final int FAVOR_KEY = 1003;
    public static final int LOCATION_KEY = 1004;
    public static final int WIFI_KEY = 1005;
    public static final int AIRPLANE_KEY = 1006;
    public static final int BLUETOOTH_KEY = 1007;
    public static final int ROTE_KEY = 1008; // quay tự động
    public static final int CLEAN_RAM_KEY = 1009;
    public static final int FLASHLIGHT_KEY = 1010;
    public static final int BACK_SETTING_KEY = 1011;
    public static final int SOUND_MODE_KEY = 1012;
    public static final int ADD_APP_KEY = 1013;
    public static final int BACK_FAVOR_KEY = 1014;
    public static final int VOLUME_UP_KEY = 1015;
    public static final int VOLUME_DOWN_KEY = 1016;
    public static final int BRIGHT_KEY = 1017;

    public static final int NOTIFICATION_KEY = 1018;
    public static final int RECENT_KEY = 1019;
    public static final int APP_DRAWER_KEY = 1020;
    public static final int SCREENSHOT_KEY = 1021;
    public static final int BACK_ACTION_KEY = 1022;
    public static final int POWER_KEY = 1023;
    public static final int SOUND_KEY = 1024;
    public static final int MOBILE_DATA_KEY = 1025;
    public static final int SHOW_PANEL_KEY = 1026;
    public static final int HIDE_BUTTON_KEY = 1027;
    public static final int CAMERA_KEY = 1028;

    /**
     * DO_NOTHING, labelled None, heads getActionGestureList.
     */
    public static final int DO_NOTHING_KEY = 1029;
    public static final int CONTROL_CENTER_KEY = 1030;

    /**
     * Unlike the other keys, no ActionItem, map entry or list entry is built for this one in this
     * class.
     */
    public static final int LAUNCH_APP_KEY = 2000;

    /**
     * Created by setContext and null until it runs. Each later setContext call replaces these with
     * new objects, so maps and lists built earlier keep the old ones.
     */
    public static ActionItem HOME;
    public static ActionItem SETTING;
    public static ActionItem LOCK;
    public static ActionItem FAVOR;
    public static ActionItem LOCATION;
    public static ActionItem WIFI;
    public static ActionItem AIRPLANE;
    public static ActionItem BLUETOOTH;
    public static ActionItem ROTE;
    public static ActionItem CLEAN_RAM;
    public static ActionItem FLASHLIGHT;
    public static ActionItem BACK_SETTING;
    public static ActionItem SOUND_MODE;
    public static ActionItem VOLUME_UP;
    public static ActionItem VOLUME_DOWN;
    public static ActionItem BRIGHTNESS;
    public static ActionItem ADD_APP;
    public static ActionItem BACK_FAVOR;
    public static ActionItem NOTIFICATION;
    public static ActionItem RECENT;
    public static ActionItem APP_DRAWER;
    public static ActionItem SCREENSHOT;
    public static ActionItem BACK_ACTION;
    public static ActionItem POWER;
    public static ActionItem SOUND;
    public static ActionItem MOBILE_DATA;
    public static ActionItem SHOW_PANEL;
    public static ActionItem HIDE_BUTTON;
    public static ActionItem CAMERA;
    public static ActionItem DO_NOTHING;
    public static ActionItem CONTROL_CENTER;

    /**
     * Held so getDrawableByID can load icons; setContext assigns it before building any item.
     */
    private static Context mContext;

    /**
     * The context must be stored before the first item is built, because each constructor call
     * loads its icon through getDrawableByID, which reads mContext.
     */
    public static void setContext(Context context) {
        mContext = context;
        HOME = new ActionItem(HOME_KEY, "Home", getDrawableByID(R.drawable.ic_home));
        SETTING = new ActionItem(SETTING_KEY, "Device", getDrawableByID(R.drawable.ic_device));
        LOCK = new ActionItem(LOCK_KEY, "Lock", getDrawableByID(R.drawable.ic_lock_screen));
        FAVOR = new ActionItem(FAVOR_KEY, "Favor", getDrawableByID(R.drawable.ic_favorite));
        // Some items pass a fourth int: 1 for location, Wi-Fi, airplane, Bluetooth and auto
        // rotate, 0 for flashlight, and 2 for sound mode.
        LOCATION = new ActionItem(LOCATION_KEY, "Location", getDrawableByID(R.drawable.ic_near_me_white_36dp), 1);
        WIFI = new ActionItem(WIFI_KEY, "Wi-Fi", getDrawableByID(R.drawable.ic_wifi_white_36dp), 1);
        AIRPLANE = new ActionItem(AIRPLANE_KEY, "Airplane", getDrawableByID(R.drawable.ic_airplanemode_active_white_36dp), 1);
        BLUETOOTH = new ActionItem(BLUETOOTH_KEY, "Bluetooth", getDrawableByID(R.drawable.ic_bluetooth_white_36dp), 1);
        ROTE = new ActionItem(ROTE_KEY, "Auto Rote", getDrawableByID(R.drawable.rote_list), 1);
        CLEAN_RAM = new ActionItem(CLEAN_RAM_KEY, "Clean", getDrawableByID(R.drawable.clean_anim_list));
        FLASHLIGHT = new ActionItem(FLASHLIGHT_KEY, "Flashlight", getDrawableByID(R.drawable.ic_highlight_white_36dp), 0);
        // BACK_SETTING, ADD_APP and BACK_FAVOR get empty labels, and BACK_SETTING and BACK_FAVOR
        // share the ic_back_setting icon.
        BACK_SETTING = new ActionItem(BACK_SETTING_KEY, "", getDrawableByID(R.drawable.ic_back_setting));
        SOUND_MODE = new ActionItem(SOUND_MODE_KEY, "Sound Mode", getDrawableByID(R.drawable.sound_mode_list), 2);

        ADD_APP = new ActionItem(ADD_APP_KEY, "", getDrawableByID(R.drawable.action_add));
        // BACK_FAVOR alone adds a fifth argument, the text form of its own key, 1014.
        BACK_FAVOR = new ActionItem(BACK_FAVOR_KEY, "", getDrawableByID(R.drawable.ic_back_setting), 1, "1014");
        VOLUME_UP = new ActionItem(VOLUME_UP_KEY, "Volume Up", getDrawableByID(R.drawable.ic_volume_up));
        VOLUME_DOWN = new ActionItem(VOLUME_DOWN_KEY, "Volume Down", getDrawableByID(R.drawable.ic_volume_down));
        BRIGHTNESS = new ActionItem(BRIGHT_KEY, "Brightness", getDrawableByID(R.drawable.ic_brightness_auto));

        NOTIFICATION = new ActionItem(NOTIFICATION_KEY, "Notification", getDrawableByID(R.drawable.ic_notification));
        RECENT = new ActionItem(RECENT_KEY, "Recent", getDrawableByID(R.drawable.ic_recent_white));
        APP_DRAWER = new ActionItem(APP_DRAWER_KEY, "Apps", getDrawableByID(R.drawable.ic_apps_white_36dp));
        SCREENSHOT = new ActionItem(SCREENSHOT_KEY, "Screenshot", getDrawableByID(R.drawable.ic_add_a_photo_white_36dp));
        BACK_ACTION = new ActionItem(BACK_ACTION_KEY, "Back", getDrawableByID(R.drawable.ic_details_white_36dp));
        POWER = new ActionItem(POWER_KEY, "Power", getDrawableByID(R.drawable.ic_power_settings_new_white_36dp));
        SOUND = new ActionItem(SOUND_KEY, "Volumes", getDrawableByID(R.drawable.ic_volume_up_white_36dp));
        MOBILE_DATA = new ActionItem(MOBILE_DATA_KEY, "Data", getDrawableByID(R.drawable.ic_swap_vert_white_36dp));
        SHOW_PANEL = new ActionItem(SHOW_PANEL_KEY, "Open Panel", getDrawableByID(R.drawable.ic_open_in_new_white_36dp));
        HIDE_BUTTON = new ActionItem(HIDE_BUTTON_KEY, "Hide Button", getDrawableByID(R.drawable.ic_filter_center_focus_white_36dp));

        CAMERA = new ActionItem(CAMERA_KEY,"Camera", getDrawableByID(R.drawable.ic_camera_alt_white_36dp));
        DO_NOTHING = new ActionItem(DO_NOTHING_KEY,"None", getDrawableByID(R.drawable.ic_close_white_36dp));
        CONTROL_CENTER = new ActionItem(CONTROL_CENTER_KEY, "Control Center", getDrawableByID(R.drawable.ic_cc_action));
    }

    /**
     * Reads mContext on every call, so it works only after setContext.
     */
    public static Drawable getDrawableByID (int id) {
        return ContextCompat.getDrawable(mContext, id);
    }

    /**
     * Builds a new map on each call holding all 31 item fields, so every key from 1000 to 1030
     * resolves. LAUNCH_APP_KEY or an unknown key gives null, and so does any key looked up before
     * setContext.
     */
    public static HashMap<Integer, ActionItem> getActionMap() {
        HashMap<Integer, ActionItem> actionItemHashMap = new HashMap<>();
        actionItemHashMap.put(ADD_APP_KEY, ADD_APP);
        actionItemHashMap.put(HOME_KEY, HOME);
        actionItemHashMap.put(SETTING_KEY, SETTING);
        actionItemHashMap.put(LOCK_KEY, LOCK);
        actionItemHashMap.put(FAVOR_KEY, FAVOR);
        actionItemHashMap.put(LOCATION_KEY, LOCATION);
        actionItemHashMap.put(WIFI_KEY, WIFI);
        actionItemHashMap.put(AIRPLANE_KEY, AIRPLANE);
        actionItemHashMap.put(BLUETOOTH_KEY, BLUETOOTH);
        actionItemHashMap.put(ROTE_KEY, ROTE);
        actionItemHashMap.put(CLEAN_RAM_KEY, CLEAN_RAM);
        actionItemHashMap.put(FLASHLIGHT_KEY, FLASHLIGHT);
        actionItemHashMap.put(MOBILE_DATA_KEY, MOBILE_DATA);
        actionItemHashMap.put(SOUND_MODE_KEY, SOUND_MODE);
        actionItemHashMap.put(VOLUME_UP_KEY, VOLUME_UP);
        actionItemHashMap.put(VOLUME_DOWN_KEY, VOLUME_DOWN);
        actionItemHashMap.put(BRIGHT_KEY, BRIGHTNESS);
        actionItemHashMap.put(BACK_FAVOR_KEY, BACK_FAVOR);
        actionItemHashMap.put(BACK_SETTING_KEY, BACK_SETTING);
        // action gesture
        actionItemHashMap.put(NOTIFICATION_KEY, NOTIFICATION);
        actionItemHashMap.put(RECENT_KEY, RECENT);
        actionItemHashMap.put(APP_DRAWER_KEY, APP_DRAWER);
        actionItemHashMap.put(SCREENSHOT_KEY, SCREENSHOT);
        actionItemHashMap.put(BACK_ACTION_KEY, BACK_ACTION);
        actionItemHashMap.put(POWER_KEY, POWER);
        actionItemHashMap.put(SOUND_KEY, SOUND);
        actionItemHashMap.put(SHOW_PANEL_KEY, SHOW_PANEL);
        actionItemHashMap.put(HIDE_BUTTON_KEY, HIDE_BUTTON);
        actionItemHashMap.put(DO_NOTHING_KEY, DO_NOTHING);
        actionItemHashMap.put(CAMERA_KEY,CAMERA);
        actionItemHashMap.put(CONTROL_CENTER_KEY, CONTROL_CENTER);
        return actionItemHashMap;
    }

    /**
     * Returns a new ordered list whose index 0 is null, so real choices start at index 1 and
     * callers must allow for a null entry. For example, on Lollipop or later with control center
     * available, type 0 gives 24 entries and type 1 drops SETTING and FAVOR to give 22. Because
     * entries are added or left out by version, an item's index differs between devices.
     */
    public static ArrayList<ActionItem> getActionList(int type) {
        ArrayList<ActionItem> actionItems = new ArrayList<>();
        actionItems.add(null);
        actionItems.add(HOME);
        actionItems.add(RECENT);
        // Back and notification are offered only from Jelly Bean on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            actionItems.add(BACK_ACTION);
            actionItems.add(NOTIFICATION);
        }
        // Control center appears only when AppUtils.isCCAndroidVersion() returns true.
        if (AppUtils.isCCAndroidVersion()) {
            actionItems.add(CONTROL_CENTER);
        }
        // Screenshot and power need Lollipop or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            actionItems.add(SCREENSHOT);
            actionItems.add(POWER);
        }
        actionItems.add(LOCK);
        // Only type 0 adds SETTING and FAVOR; every other value leaves them out.
        if (type == 0) {
            actionItems.add(SETTING);
            actionItems.add(FAVOR);
        }
        actionItems.add(LOCATION);
        actionItems.add(WIFI);
        actionItems.add(AIRPLANE);
        actionItems.add(BLUETOOTH);
        actionItems.add(ROTE);
        actionItems.add(CLEAN_RAM);
        actionItems.add(FLASHLIGHT);
        actionItems.add(MOBILE_DATA);
        actionItems.add(SOUND_MODE);
        actionItems.add(VOLUME_UP);
        actionItems.add(VOLUME_DOWN);
        actionItems.add(BRIGHTNESS);
        actionItems.add(APP_DRAWER);
        return actionItems;
    }

    /**
     * Returns a new list with no null slot; DO_NOTHING comes first, and SHOW_PANEL, HIDE_BUTTON
     * and CAMERA appear here but not in getActionList. Back and notification are not version-gated
     * here, so the list holds 14 items on Lollipop or later and 12 below.
     */
    public static ArrayList<ActionItem> getActionGestureList() {
        ArrayList<ActionItem> actionItems = new ArrayList<>();
        actionItems.add(DO_NOTHING);
        actionItems.add(SHOW_PANEL);
        actionItems.add(HIDE_BUTTON);
        actionItems.add(HOME);
        actionItems.add(RECENT);
        actionItems.add(BACK_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            actionItems.add(SCREENSHOT);
            actionItems.add(POWER);
        }
        actionItems.add(NOTIFICATION);
        actionItems.add(LOCK);
        actionItems.add(CAMERA);
        actionItems.add(CLEAN_RAM);
        actionItems.add(FLASHLIGHT);
        actionItems.add(APP_DRAWER);
        return actionItems;
    }
}
