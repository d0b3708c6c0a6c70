/*
 * Builds one controller per function, each given the service as its Context, and hands them out
 * through getters so the service shares a single instance of each. The refresh methods write a
 * toggle state into the shared ACTION items, then call LorneRexService.refreshAll so every panel
 * showing that item redraws. Settings screens open through openSetting, which the other
 * controllers in this package also call, so every settings launch gets the new-task flag a service
 * context needs.
 */
package com.lornerex.controller;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.lornerex.constant.ACTION;
import com.lornerex.datamodel.ActionItem;
import com.lornerex.service.LorneRexService;

/**
 * Holds one controller per system function the service drives, and keeps the ACTION toggle
 * items in step with the system state.
 */
public class Controller {

    /**
     * Context for every controller and the target of refreshAll; set once in the constructor.
     */
    private LorneRexService mService;
    private SoundModeController mSoundModeController;
    private FlashlightController mFlashlightController;
    private HomePressController mHomePressController;
    private ClearRamController mClearRamController;
    private LocationController mLocationController;
    private RotateController mRotateController;
    private AirPlaneModeController mAirPlaneModeController;
    private BlueToothController mBlueToothController;
    private WifiController mWifiController;
    private BrightnessController mBrightnessController;
    private LauchAppController mLauchAppController;

    /**
     * All controllers are made eagerly, so building a Controller already looks up the audio and
     * wifi system services.
     */
    public Controller(LorneRexService service) {
        mService = service;
        mSoundModeController = new SoundModeController(service);
        mFlashlightController = new FlashlightController(service);
        mHomePressController = new HomePressController(service);
        mClearRamController = new ClearRamController(service);
        mLocationController = new LocationController(service);
        mRotateController = new RotateController(service);
        mAirPlaneModeController = new AirPlaneModeController(service);
        mBlueToothController = new BlueToothController(service);
        mWifiController = new WifiController(service);
        mBrightnessController = new BrightnessController(service);
        mLauchAppController = new LauchAppController(service);
    }

    public SoundModeController getSoundModeController() {
        return mSoundModeController;
    }

    public FlashlightController getFlashlightController() {
        return mFlashlightController;
    }

    public HomePressController getHomePressController() {
        return mHomePressController;
    }

    public ClearRamController getClearRamController() {
        return mClearRamController;
    }

    public LocationController getLocationController() {
        return mLocationController;
    }

    public RotateController getRotateController() {
        return mRotateController;
    }

    public AirPlaneModeController getAirPlaneModeController() {
        return mAirPlaneModeController;
    }

    public BlueToothController getBlueToothController() {
        return mBlueToothController;
    }

    public WifiController getWifiController() {
        return mWifiController;
    }

    public BrightnessController getBrightnessController() {
        return mBrightnessController;
    }

    public LauchAppController getLauchAppController() {
        return mLauchAppController;
    }

    /**
     * Opens the general system settings screen in a new task.
     */
    public void gotoSetting() {
        openSetting(mService, Settings.ACTION_SETTINGS);
    }

    /**
     * Uses the data roaming settings action; no mobile data state is read or written here.
     */
    public void gotoMobileDataSetting() {
        openSetting(mService, Settings.ACTION_DATA_ROAMING_SETTINGS);
    }

    /**
     * The refresh methods either read the state from the system (true) or flip the item's
     * state (false), then sync the popup items through the service.
     */
    public void refreshWifi(boolean fromSystem) {
        // With fromSystem false, the new state is the inverse of the cached one: a checked value
        // of 0 becomes on, and any other value becomes off.
        refresh(ACTION.WIFI, fromSystem ? mWifiController.isWifiOn() : ACTION.WIFI.isChecked() == 0);
    }

    public void refreshBluetooth(boolean fromSystem) {
        // Same rule for Bluetooth: if the cached item holds 1, passing false sets it to 0 without
        // asking the system.
        refresh(ACTION.BLUETOOTH, fromSystem ? mBlueToothController.isBluetoothOn() : ACTION.BLUETOOTH.isChecked() == 0);
    }

    public void refreshRotate(boolean fromSystem) {
        // With fromSystem true, the state is RotateController's check that ACCELEROMETER_ROTATION
        // equals 1.
        refresh(ACTION.ROTE, fromSystem ? mRotateController.isAutoRotate() : ACTION.ROTE.isChecked() == 0);
    }

    public void refreshLocation(boolean fromSystem) {
        // Location counts as on when either the GPS or the network provider is enabled.
        refresh(ACTION.LOCATION, fromSystem ? mLocationController.isLocationOn() : ACTION.LOCATION.isChecked() == 0);
    }

    public void refreshFlashlight(boolean fromSystem) {
        // Flash has no system query: isFlashOn returns the controller's own flag, so even with
        // fromSystem true this reflects only what that controller switched.
        refresh(ACTION.FLASHLIGHT, fromSystem ? mFlashlightController.isFlashOn() : ACTION.FLASHLIGHT.isChecked() == 0);
    }

    public void refreshAirplane(boolean fromSystem) {
        refresh(ACTION.AIRPLANE, fromSystem ? mAirPlaneModeController.isAirplaneOn() : ACTION.AIRPLANE.isChecked() == 0);
    }

    /**
     * Sound mode has three states (the ringer mode), so it is always read from the system.
     */
    public void refreshSoundMode() {
        // Stores the raw ringer mode, 0 to 2, in checked rather than the 0/1 value that refresh
        // writes.
        ACTION.SOUND_MODE.setChecked(mSoundModeController.getSoundMode());
        mService.refreshAll(ACTION.SOUND_MODE);
    }

    /**
     * Shared by the two-state refreshers: it maps true to 1 and false to 0, keeping the encoding
     * the toggle items use, then redraws.
     */
    private void refresh(ActionItem item, boolean on) {
        item.setChecked(on ? 1 : 0);
        mService.refreshAll(item);
    }

    /**
     * Opens a system settings screen from a non-activity context.
     */
    static void openSetting(Context context, String action) {
        Intent intent = new Intent(action);
        // A service context has no task to add the activity to, so startActivity without NEW_TASK
        // throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
