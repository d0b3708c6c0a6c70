/*
 * Sticky started service whose only job, below Android 8, is to hold the screen-on and screen-off
 * registration for ScreenOnOffReceiver while it runs; these broadcasts reach only receivers
 * registered in code. It registers in onCreate and unregisters in onDestroy under the same version
 * check, so the two calls pair up.
 */
package com.lornerex.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.lornerex.util.Utils;

/**
 * Keeps ScreenOnOffReceiver registered for screen on and off below Android 8. From Android 8
 * LorneRexService registers it itself, so this service does nothing there.
 */
public class ScreenOnOffService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        if (!Utils.isAndroid26()) {
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            registerReceiver(ScreenOnOffReceiver.newInstance(), intentFilter);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it, and onCreate then
        // registers the receiver again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (!Utils.isAndroid26()) {
            unregisterReceiver(ScreenOnOffReceiver.newInstance());
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }
}
