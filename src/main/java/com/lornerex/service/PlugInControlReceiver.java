/*
 * On power connection, opens ChargeScreenActivity unless the user is VIP, the screen-lock
 * preference is off, or the package in Constants.PACKAGE_NAME is installed. No other broadcast
 * action leads to anything beyond the preference checks.
 */
package com.lornerex.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lornerex.activity.ChargeScreenActivity;
import com.lornerex.constant.Constants;
import com.lornerex.database.AppPreferencesUtils;
import com.lornerex.database.SharedPreferenceUtils;
import com.lornerex.util.AppUtils;

public class PlugInControlReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The returned instance is discarded, so this call is made only for its effect, before the
        // AppPreferencesUtils reads below.
        SharedPreferenceUtils.getInstance(context);
        String action = intent.getAction();
        if (AppPreferencesUtils.isVIP(context)) return;
        if (!AppPreferencesUtils.isScreenLock(context)) return;
        boolean isAppInstalled = false;
        if (AppUtils.appInstalledOrNot(context, Constants.PACKAGE_NAME)
                || AppUtils.appInstalledOrNot(context, Constants.PACKAGE_NAME)) {
            isAppInstalled = true;
        }
        if (action.equals(Intent.ACTION_POWER_CONNECTED)) {
            if (AppPreferencesUtils.isScreenLock(context)) {
                if (!isAppInstalled) {
                    // Charge ads
                    Intent bootIntent = new Intent(context, ChargeScreenActivity.class);
                    // A broadcast receiver's context is not an Activity, so starting an activity
                    // from it requires FLAG_ACTIVITY_NEW_TASK.
                    bootIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(bootIntent);
                }
            }
        }
    }
}
