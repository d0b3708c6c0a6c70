/*
 * Reads the airplane state from Settings.System and opens the system airplane settings screen
 * through Controller.openSetting; it never changes the state.
 */
package com.lornerex.controller;

import android.content.Context;
import android.provider.Settings;

/**
 * Apps cannot switch airplane mode, so the item only shows the state and opens its settings.
 */
public class AirPlaneModeController {

    private Context mContext;

    public AirPlaneModeController(Context context) {
        mContext = context;
    }

    public boolean isAirplaneOn() {
        // A missing setting reads as 0, meaning off; any non-zero value means on.
        return Settings.System.getInt(mContext.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
    }

    public void gotoAirplaneSetting() {
        Controller.openSetting(mContext, Settings.ACTION_AIRPLANE_MODE_SETTINGS);
    }
}
