package com.lornerex.controller;

import android.app.admin.DeviceAdminReceiver;

/**
 * Device admin (force-lock policy, res/xml/device_admin.xml) that lets LockScreenController lock.
 */
public class LockAdminReceiver extends DeviceAdminReceiver {
}
