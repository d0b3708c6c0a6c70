/*
 * Cycles screen brightness through four states and writes each one to Settings.System. getState
 * maps the current mode and level to the nearest state, and switchBrighness moves one step on,
 * wrapping from high back to auto.
 */
package com.lornerex.controller;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

/**
 * Brightness states: 0 auto, 1 low, 2 medium, 3 high (the SCREEN_BRIGHTNESS values below).
 */
public class BrightnessController {

    private static final int[] LEVELS = {0, 64, 128, 255};

    private Context mContext;

    public BrightnessController(Context context) {
        mContext = context;
    }

    /**
     * Moves to the next state, writes it to the system settings and returns it.
     */
    public int switchBrighness() {
        // Wraps with modulo 4: state 3 gives (3+1)%4 = 0, auto; state 1 gives 2, medium.
        int state = (getState() + 1) % LEVELS.length;
        ContentResolver resolver = mContext.getContentResolver();
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, state == 0
                ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        // Auto leaves the stored SCREEN_BRIGHTNESS level unchanged; only manual states write a
        // level.
        if (state != 0) {
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, LEVELS[state]);
        }
        return state;
    }

    public void gotoBrightnessSetting() {
        Controller.openSetting(mContext, Settings.ACTION_DISPLAY_SETTINGS);
    }

    private int getState() {
        ContentResolver resolver = mContext.getContentResolver();
        // A missing mode reads as manual, so the level decides the state.
        if (Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
            return 0;
        }
        // A missing level reads as 255, which maps to state 3.
        int value = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, LEVELS[3]);
        // Levels are bucketed, not matched exactly: 100 is above 64 and at most 128, so it gives
        // 2; 0 gives 1; 200 gives 3.
        return value <= LEVELS[1] ? 1 : value <= LEVELS[2] ? 2 : 3;
    }
}
