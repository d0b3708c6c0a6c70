/*
 * Starts another app from its package name through the package manager's launch intent, adding a
 * new-task flag because the context is the service.
 */
package com.lornerex.controller;

import android.content.Context;
import android.content.Intent;

/**
 * Opens an app by its package; a package with no launcher entry opens nothing.
 */
public class LauchAppController {

    private Context mContext;

    public LauchAppController(Context context) {
        mContext = context;
    }

    public void launchApp(String packageName) {
        Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(packageName);
        // getLaunchIntentForPackage returns null for a package that is not installed or has no
        // launcher activity; both cases are skipped silently.
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }
}
