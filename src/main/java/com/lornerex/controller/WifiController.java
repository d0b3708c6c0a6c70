/*
 * Reads and sets the wifi radio and opens the wifi settings screen; the wifi toggle's checked int
 * is passed straight in, with 1 meaning on.
 */
package com.lornerex.controller;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;

public class WifiController {

    private Context mContext;
    private WifiManager mWifiManager;

    public WifiController(Context context) {
        mContext = context;
        // Looked up on the application context, which lives as long as the process.
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public boolean isWifiOn() {
        return mWifiManager.isWifiEnabled();
    }

    /**
     * @param checked 1 turns wifi on, 0 off
     */
    public void setWifi(int checked) {
        // Any value other than 1 turns wifi off.
        mWifiManager.setWifiEnabled(checked == 1);
    }

    public void gotoWifiSetting() {
        Controller.openSetting(mContext, Settings.ACTION_WIFI_SETTINGS);
    }
}
