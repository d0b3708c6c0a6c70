/*
 * Reads and writes the system auto-rotate setting, where 1 means the screen follows the sensor and
 * 0 means it stays put.
 */
package com.lornerex.controller;

import android.content.Context;
import android.provider.Settings;

/**
 * Auto-rotate through Settings.System.ACCELEROMETER_ROTATION (needs write-settings access).
 */
public class RotateController {

    private Context mContext;

    public RotateController(Context context) {
        mContext = context;
    }

    public boolean isAutoRotate() {
        // A missing setting falls back to 0, which reads as off.
        return Settings.System.getInt(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    /**
     * @param checked 1 turns auto-rotate on, 0 off
     */
    public void setRotateSetting(int checked) {
        // The value is written unchecked, so callers pass only 0 or 1; without write-settings
        // access the platform throws.
        Settings.System.putInt(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, checked);
    }
}
