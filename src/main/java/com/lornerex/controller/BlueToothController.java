/*
 * Reports and switches bluetooth through the default adapter and opens the system bluetooth
 * settings through Controller.openSetting. Every call first handles the case where the device has
 * no adapter.
 */
package com.lornerex.controller;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.provider.Settings;

/**
 * A device without bluetooth has no adapter: it reads as off and cannot be switched.
 */
public class BlueToothController {

    private Context mContext;
    /**
     * Fetched once per controller; it is null on devices without bluetooth.
     */
    private BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();

    public BlueToothController(Context context) {
        mContext = context;
    }

    public boolean isBluetoothOn() {
        return mAdapter != null && mAdapter.isEnabled();
    }

    /**
     * @param checked 1 turns bluetooth on, 0 off
     */
    public void setBluetooth(int checked) {
        // With no adapter the call does nothing.
        if (mAdapter == null) return;
        // Any value other than 1, not only 0, turns bluetooth off; 2 disables it, for example.
        if (checked == 1) {
            mAdapter.enable();
        } else {
            mAdapter.disable();
        }
    }

    public void gotoBluetoothSetting() {
        Controller.openSetting(mContext, Settings.ACTION_BLUETOOTH_SETTINGS);
    }
}
