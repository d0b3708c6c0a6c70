/*
 * Compares the running SDK level with fixed API levels so callers can pick an API path; each check
 * is true on its level and on every later one.
 */
package com.lornerex.util;

import android.os.Build;

/**
 * SDK level checks.
 */
public class Utils {

    /**
     * The checks cover API 21 (Lollipop), 23 (Marshmallow), 24 (Nougat) and 26 (Oreo).
     */
    public static boolean isAndroid21() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isAndroid23() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isAndroid24() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean isAndroid26() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
