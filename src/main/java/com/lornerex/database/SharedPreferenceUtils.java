/*
 * Thin wrapper over the default SharedPreferences that reads booleans and ints with defaults and
 * writes them asynchronously.
 */
package com.lornerex.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes the app's default SharedPreferences.
 */
public class SharedPreferenceUtils {
    private SharedPreferences mPrefs;

    private SharedPreferenceUtils(Context context) {
        // This file is shared with AppPreferencesUtils and any other code reading the default
        // preferences, so key names must not clash across types.
        mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Returns a new wrapper each call; the preferences behind it are the same.
     */
    public static SharedPreferenceUtils getInstance(Context context) {
        return new SharedPreferenceUtils(context);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPrefs.getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so a following get
        // sees the value, but a crash right after may lose it.
        mPrefs.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        // A missing key returns defValue; a key stored as another type throws ClassCastException.
        return mPrefs.getInt(key, defValue);
    }

    public void setInt(String key, int value) {
        mPrefs.edit().putInt(key, value).apply();
    }
}
