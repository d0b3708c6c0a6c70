/*
 * Reports whether location is on and opens the location settings screen; location is only read
 * here, never switched.
 */
package com.lornerex.controller;

import android.content.Context;
import android.location.LocationManager;
import android.provider.Settings;

public class LocationController {

    private Context mContext;

    public LocationController(Context context) {
        mContext = context;
    }

    public boolean isLocationOn() {
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        // Either provider counts, so a network-only location mode still reads as on.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public void gotoLocationSetting() {
        // Goes through Controller.openSetting so the screen opens in a new task, as a service
        // context requires.
        Controller.openSetting(mContext, Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    }
}
