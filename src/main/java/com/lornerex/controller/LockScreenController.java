/*
 * Locks the device on request. If LockAdminReceiver is an active device admin,
 * DevicePolicyManager.lockNow runs at once. Otherwise it starts MainActivity with
 * EXTRA_LOCK_NOTICE set to true, and MainActivity asks for admin rights.
 */
package com.lornerex.controller;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.lornerex.activity.MainActivity;

/**
 * Locks the screen through the device admin; without it, MainActivity explains and asks for it.
 */
public class LockScreenController {

    /**
     * Boolean extra key; a value of true tells MainActivity to show the lock notice.
     */
    public static final String EXTRA_LOCK_NOTICE = "lock_screen_notice";

    private Context mContext;

    public LockScreenController(Context context) {
        mContext = context;
    }

    public void handleClickLockScreen() {
        DevicePolicyManager policyManager = (DevicePolicyManager) mContext.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // The component must name LockAdminReceiver, the admin this app declares; lockNow without
        // an active admin throws a SecurityException.
        if (policyManager.isAdminActive(new ComponentName(mContext, LockAdminReceiver.class))) {
            policyManager.lockNow();
        } else {
            Intent intent = new Intent(mContext, MainActivity.class);
            // CLEAR_TOP makes a MainActivity already open start again, so it reads the extra.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(EXTRA_LOCK_NOTICE, true);
            mContext.startActivity(intent);
        }
    }
}
