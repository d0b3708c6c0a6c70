package com.lornerex.database;

import android.content.Context;

import com.lornerex.activity.MainActivity;
import com.lornerex.constant.Constants;

/**
 * Named app flags kept in the default SharedPreferences.
 */
public class AppPreferencesUtils {

    public static boolean isVIP(Context context) {
        return SharedPreferenceUtils.getInstance(context).getBoolean(MainActivity.VIP_KEY, false);
    }

    public static boolean isScreenLock(Context context) {
        return SharedPreferenceUtils.getInstance(context).getBoolean(Constants.Values.ACTIVATE_LOCK, false);
    }

    public static boolean isRated(Context context) {
        return SharedPreferenceUtils.getInstance(context).getBoolean(Constants.DATA_KEY.IS_RATED, false);
    }

    public static void setRated(Context context, boolean rated) {
        SharedPreferenceUtils.getInstance(context).setBoolean(Constants.DATA_KEY.IS_RATED, rated);
    }
}
