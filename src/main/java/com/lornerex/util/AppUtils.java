/*
 * Static helpers used by the controllers and the service: package and permission checks, launches
 * of settings, the store and the control center app, and the memory boost. phoneBoost is the only
 * stateful part; it records its finish time in a static field that ClearRamController.isOptimized
 * reads, and that time lasts only while the process lives.
 */
package com.lornerex.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.lornerex.constant.Constants;

public class AppUtils {

    /**
     * Wall-clock time of the last phoneBoost, 0 before the first; read by
     * ClearRamController.isOptimized.
     */
    private static long sLastBoostTime;

    /**
     * getPackageInfo throws NameNotFoundException for an absent package, and that exception
     * becomes false.
     */
    public static boolean appInstalledOrNot(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean checkPermission(Context context, String permission) {
        // Compares against PERMISSION_GRANTED, so a denied permission yields false.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Writing system settings needs the user's grant only from Android 6.0.
     */
    public static boolean checkIsCanWriteSetting(Context context) {
        // Below API 23 the write is always allowed, so this returns true; from API 23 it defers to
        // Settings.System.canWrite.
        return !Utils.isAndroid23() || Settings.System.canWrite(context);
    }

    /**
     * Opens the system page granting this app WRITE_SETTINGS (Android 6.0 and later). May be
     * called from the service, so it starts a new task.
     */
    public static void openAndroidPermissionsMenu(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        // The package URI points the page at this app.
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The control center app runs on Android 5.0 and later.
     */
    public static boolean isCCAndroidVersion() {
        return Utils.isAndroid21();
    }

    public static void openControlCenterApp(Context context) {
        // Uses an explicit component, so the intent goes only to that package's service.
        Intent intent = new Intent(Constants.CC_ACTION);
        intent.setComponent(new ComponentName(Constants.CC_PACKAGE, Constants.CC_SERVICE));
        context.startService(intent);
    }

    public static void installControlCenterApp(Context context) {
        // Opens the store listing for the control center package; the new-task flag allows calling
        // it from the service.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + Constants.CC_PACKAGE));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Kills the background processes of every other installed app and returns the memory freed
     * in MB (0 when available memory did not grow). Records the time for
     * ClearRamController.isOptimized.
     */
    public static long phoneBoost(Context context, boolean showToast) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        long before = getAvailMem(am);
        // Every installed app is passed, running or not; this app's own package is skipped so the
        // boost does not kill the caller.
        for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
            if (!info.packageName.equals(context.getPackageName())) {
                am.killBackgroundProcesses(info.packageName);
            }
        }
        // With 800 MB free before and 900 MB after, this gives 100; a drop in free memory clamps
        // to 0 instead of going negative. Integer division drops any part under 1 MB.
        long freed = Math.max(0, getAvailMem(am) - before) / (1024 * 1024);
        // Recorded even when nothing was freed, so isOptimized turns true after any run.
        sLastBoostTime = System.currentTimeMillis();
        if (showToast) {
            ToastUtils.showToast(context, "Freed " + freed + " MB RAM", Toast.LENGTH_SHORT);
        }
        return freed;
    }

    public static long getLastBoostTime() {
        return sLastBoostTime;
    }

    private static long getAvailMem(ActivityManager am) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // availMem is in bytes, hence the division by 1024 * 1024 in phoneBoost.
        return info.availMem;
    }
}
