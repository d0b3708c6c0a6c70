/*
 * Keeps the floating button's three panel slot lists and its display and gesture settings in the
 * default SharedPreferences. loadDataList rebuilds each long-lived list from a saved comma string,
 * or from a default key array when nothing was saved. It maps each key to the shared item from
 * ACTION.getActionMap(). saveList writes a list back in the same format. onCreate must run before
 * anything else, since it gives ACTION its context and sets mPrefs, which every getter and setter
 * reads. Setters use apply(), so a read right after a set already sees the new value in memory.
 */
package com.lornerex;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.lornerex.constant.ACTION;
import com.lornerex.datamodel.ActionItem;
import com.teen.asasitivetouch.lornerex.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Holds the three panel lists and the display and gesture settings, kept in the default
 * SharedPreferences. The lists are the same objects for the life of the app: loadDataList refills
 * them in place, so the service's popup and the settings pages keep valid references.
 */
public class LorneRexApplication extends Application {

    /**
     * Main panel defaults in slot order; loadList uses them only while "list_main" has never been
     * saved.
     */
    private static final int[] DEFAULT_MAIN = {ACTION.HOME_KEY, ACTION.SETTING_KEY, ACTION.FAVOR_KEY,
            ACTION.LOCK_KEY, ACTION.NOTIFICATION_KEY, ACTION.CLEAN_RAM_KEY};
    private static final int[] DEFAULT_SETTING = {ACTION.WIFI_KEY, ACTION.BLUETOOTH_KEY, ACTION.ROTE_KEY,
            ACTION.FLASHLIGHT_KEY, ACTION.SOUND_MODE_KEY, ACTION.BRIGHT_KEY, ACTION.BACK_SETTING_KEY};
    /**
     * Favor panel defaults: eight add-app slots with the back slot last, nine entries in all.
     */
    private static final int[] DEFAULT_FAVOR = {ACTION.ADD_APP_KEY, ACTION.ADD_APP_KEY, ACTION.ADD_APP_KEY,
            ACTION.ADD_APP_KEY, ACTION.ADD_APP_KEY, ACTION.ADD_APP_KEY, ACTION.ADD_APP_KEY,
            ACTION.ADD_APP_KEY, ACTION.BACK_FAVOR_KEY};

    private final ArrayList<ActionItem> actionListMain = new ArrayList<>();
    private final ArrayList<ActionItem> actionListSetting = new ArrayList<>();
    private final ArrayList<ActionItem> actionListFavor = new ArrayList<>();

    private SharedPreferences mPrefs;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set at app start, before any screen or the service can call loadDataList and read
        // ACTION.getActionMap().
        ACTION.setContext(this);
        // mPrefs stays null until this line, and every getter and setter below dereferences it.
        mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
    }

    public ArrayList<ActionItem> getActionListMain() {
        return actionListMain;
    }

    public ArrayList<ActionItem> getActionListSetting() {
        return actionListSetting;
    }

    public ArrayList<ActionItem> getActionListFavor() {
        return actionListFavor;
    }

    /**
     * The keys here must match the ones callers pass to saveList; a list stored under any other
     * key is never read back.
     */
    public void loadDataList() {
        loadList("list_main", actionListMain, DEFAULT_MAIN);
        loadList("list_setting", actionListSetting, DEFAULT_SETTING);
        loadList("list_favor", actionListFavor, DEFAULT_FAVOR);
    }

    /**
     * Stores one entry per slot, comma separated: the action key, "null" for an empty slot, or
     * "2000:" and the package name for an app shortcut.
     */
    public void saveList(String key, ArrayList<ActionItem> list) {
        // Example: a list of [home item, null, app item with package p] becomes home's key, then
        // null, then LAUNCH_APP_KEY, a colon and p, joined by commas.
        StringBuilder sb = new StringBuilder();
        for (ActionItem item : list) {
            // The comma goes before every entry except the first, so the string has no leading or
            // trailing separator.
            if (sb.length() > 0) {
                sb.append(',');
            }
            if (item == null) {
                sb.append("null");
            } else if (item.getAction() == ACTION.LAUNCH_APP_KEY) {
                sb.append(ACTION.LAUNCH_APP_KEY).append(':').append(item.getPackageName());
            } else {
                sb.append(item.getAction());
            }
        }
        // apply() updates the in-memory value at once and writes to disk in the background, so a
        // following loadDataList reads the new string.
        mPrefs.edit().putString(key, sb.toString()).apply();
    }

    /**
     * Refills list from the saved string, or from the defaults when nothing was saved. Items are
     * the ACTION objects themselves, so toggle updates on them show in the panels.
     */
    private void loadList(String key, ArrayList<ActionItem> list, int[] defaults) {
        // Every slot with the same key gets the same item object from this one map.
        HashMap<Integer, ActionItem> map = ACTION.getActionMap();
        // Cleared first, so a reload replaces the contents and never appends to the old ones.
        list.clear();
        String saved = mPrefs.getString(key, null);
        // Only a missing key falls back to the defaults; any stored string, however short, is
        // parsed.
        if (saved == null) {
            for (int action : defaults) {
                list.add(map.get(action));
            }
            return;
        }
        // Each slot becomes exactly one list entry, so list positions keep the saved order.
        for (String slot : saved.split(",")) {
            if (slot.equals("null")) {
                list.add(null);
            } else if (slot.startsWith(ACTION.LAUNCH_APP_KEY + ":")) {
                // Everything after the first colon is taken as the package name.
                list.add(loadApp(slot.substring(slot.indexOf(':') + 1)));
            } else {
                // A key missing from the map yields a null entry, which the adapters show as
                // "None".
                list.add(map.get(Integer.parseInt(slot)));
            }
        }
    }

    /**
     * An app that is no longer installed comes back as the add-app slot.
     */
    private ActionItem loadApp(String packageName) {
        PackageManager pm = getPackageManager();
        try {
            // Flag 0 asks for no extra data; only the app's existence, label and icon are used.
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            // Built fresh on each load rather than taken from the map, because app items differ
            // per package; the 1 is passed exactly as AllAppActivity passes it.
            return new ActionItem(ACTION.LAUNCH_APP_KEY, pm.getApplicationLabel(info).toString(),
                    pm.getApplicationIcon(info), 1, packageName);
        } catch (PackageManager.NameNotFoundException e) {
            // The shared ADD_APP item, so the slot can be filled again through AllAppActivity.
            return ACTION.ADD_APP;
        }
    }

    /**
     * Defaults: a tap opens the panel, a double tap shows recent apps, a long press hides the
     * button.
     */
    public int getGestureAction(String key) {
        // Any key other than the two checked below, a single tap for example, defaults to showing
        // the panel.
        int defAction = ACTION.SHOW_PANEL_KEY;
        if (key.equals("double_click")) {
            defAction = ACTION.RECENT_KEY;
        } else if (key.equals("long_press")) {
            defAction = ACTION.HIDE_BUTTON_KEY;
        }
        // A stored value always wins; the default applies only until setGestureAction has run for
        // that key.
        return mPrefs.getInt(key, defAction);
    }

    public void setGestureAction(String key, int action) {
        mPrefs.edit().putInt(key, action).apply();
    }

    /**
     * Drawables the floating button can show; getDisplayTheme indexes this list.
     */
    public ArrayList<Integer> getThemeList() {
        // A new list on each call, so callers may change it. Stored theme values are indexes into
        // this order, so reordering it changes every saved choice.
        return new ArrayList<>(Arrays.asList(R.drawable.ic_panorama_fish_eye_white_24dp,
                R.drawable.ic_filter_center_focus_white_36dp, R.drawable.ic_launcher, R.drawable.ic_home));
    }

    /**
     * ARGB background colours for the button and panel; the first is the default.
     */
    public ArrayList<Integer> getColorList() {
        // Also new on each call. MainActivity maps a stored colour to its index with indexOf, so a
        // colour not in this list gives -1.
        return new ArrayList<>(Arrays.asList(0xFF212121, 0xFF3F51B5, 0xFF009688, 0xFFE91E63, 0xFFFF9800));
    }

    public int getDisplayTheme() {
        return mPrefs.getInt("display_theme", 0);
    }

    public void setDisplayTheme(int theme) {
        mPrefs.edit().putInt("display_theme", theme).apply();
    }

    public int getDisplayAnim() {
        // Stored as a plain int with no range check, as are size and alpha below.
        return mPrefs.getInt("display_anim", 2);
    }

    public void setDisplayAnim(int anim) {
        mPrefs.edit().putInt("display_anim", anim).apply();
    }

    public int getDisplaySize() {
        return mPrefs.getInt("display_size", 50);
    }

    public void setDisplaySize(int size) {
        mPrefs.edit().putInt("display_size", size).apply();
    }

    public int getDisplayAlpha() {
        return mPrefs.getInt("display_alpha", 90);
    }

    public void setDisplayAlpha(int alpha) {
        mPrefs.edit().putInt("display_alpha", alpha).apply();
    }

    public int getDisplayBackground() {
        // The default is the colour value itself, not an index, so it compares directly with
        // getColorList entries.
        return mPrefs.getInt("display_background", getColorList().get(0));
    }

    public void setDisplayBackground(int color) {
        mPrefs.edit().putInt("display_background", color).apply();
    }

    public void setClickedAds() {
        // Only ever set to true here; this class neither reads nor clears it.
        mPrefs.edit().putBoolean("clicked_ads", true).apply();
    }
}
