/*
 * Typed accessors over the default preferences, each reading one key through a fresh
 * SharedPreferenceUtils. The keys live in MainActivity, SettingChargeActivity and Constants, so
 * renaming one there changes what is read here.
 */
package com.lornerex.database;

import android.content.Context;

import com.lornerex.activity.MainActivity;
import com.lornerex.activity.SettingChargeActivity;
import com.lornerex.constant.Constants;

/**
 * Named app flags kept in the default SharedPreferences.
 */
public class AppPreferencesUtils {

    public static boolean isVIP(Context context) {
        // False until something writes true under VIP_KEY.
        return SharedPreferenceUtils.getInstance(context).getBoolean(MainActivity.VIP_KEY, false);
    }

    /**
     * The charge screen's setting, the checkbox of SettingChargeActivity.
     */
    public static boolean isScreenLock(Context context) {
        // Defaults to true, so the charge screen counts as enabled until the user unchecks it.
        return SharedPreferenceUtils.getInstance(context).getBoolean(SettingChargeActivity.FAST_CHARGE, true);
    }

    public static boolean isRated(Context context) {
        return SharedPreferenceUtils.getInstance(context).getBoolean(Constants.DATA_KEY.IS_RATED, false);
    }

    public static void setRated(Context context, boolean rated) {
        SharedPreferenceUtils.getInstance(context).setBoolean(Constants.DATA_KEY.IS_RATED, rated);
    }
}
