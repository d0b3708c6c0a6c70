/*
 * Wraps the memory boost: cleanRam runs AppUtils.phoneBoost, and isOptimized reads the time that
 * call records, held in a static field for the life of the process.
 */
package com.lornerex.controller;

import android.content.Context;

import com.lornerex.util.AppUtils;

/**
 * Frees memory by killing background processes (AppUtils.phoneBoost).
 */
public class ClearRamController {
    private Context mContext;

    public ClearRamController(Context context) {
        mContext = context;
    }

    public void cleanRam(boolean showToast) {
        AppUtils.phoneBoost(mContext, showToast);
    }

    /**
     * True when a boost ran within the last minute.
     */
    public static boolean isOptimized() {
        long last = AppUtils.getLastBoostTime();
        // A stored 0 means no boost yet; a boost 59,999 ms ago counts as optimized, one 60,000 ms
        // ago does not.
        return last != 0 && System.currentTimeMillis() - last < 60 * 1000;
    }
}
