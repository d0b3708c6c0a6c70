/*
 * A broadcast receiver that, for non-VIP users with the screen-lock preference on, opens
 * ChargeScreenActivity 200 ms after a broadcast arrives while the device is on external power. It
 * also requires that the package named by Constants.PACKAGE_NAME is not installed. newInstance
 * keeps one shared instance in a static field. isConnected reads the plug state from the sticky
 * battery broadcast.
 */
package com.lornerex.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;

import com.lornerex.activity.ChargeScreenActivity;
import com.lornerex.constant.Constants;
import com.lornerex.database.AppPreferencesUtils;
import com.lornerex.util.AppUtils;

public class ScreenOnOffReceiver extends BroadcastReceiver {
    public static ScreenOnOffReceiver instance;

    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static ScreenOnOffReceiver newInstance() {
        if (instance == null) {
            instance = new ScreenOnOffReceiver();
        }
        return instance;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (AppPreferencesUtils.isVIP(context)) {
            return;
        }

        boolean isAppThird = AppUtils.appInstalledOrNot(context, Constants.PACKAGE_NAME);

        final boolean adsInstalled = AppUtils.appInstalledOrNot(context, Constants.PACKAGE_NAME);
        if (AppPreferencesUtils.isScreenLock(context) && isConnected(context) && !isAppThird && !adsInstalled) {
            // new Handler() binds to the looper of the thread running onReceive, so the launch
            // runs there after the 200 ms delay.
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    Intent chargeIntent = new Intent(context, ChargeScreenActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a context
                    // that is not an activity, such as a receiver's.
                    chargeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    context.startActivity(chargeIntent);
                }
            };
            handler.postDelayed(runnable, 200);
        }
    }

    public static boolean isConnected(Context context) {
        // Passing a null receiver only returns the sticky ACTION_BATTERY_CHANGED intent and
        // registers nothing. A plug value of 0 (on battery) or the -1 default counts as not
        // connected.
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        return plugged == BatteryManager.BATTERY_PLUGGED_AC
                || plugged == BatteryManager.BATTERY_PLUGGED_USB
                || plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS;
    }
}
