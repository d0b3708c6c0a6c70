/*
 * Accessibility service kept only for its global actions. It publishes itself in a static field
 * when the system connects and clears that field on unbind or destroy, so callers must check for
 * null before use. It ignores all accessibility events.
 */
package com.lornerex.service;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

/**
 * Accessibility service through which LorneRexService performs back, recents, notifications and
 * the power dialog. navigationService is the running instance while the system is connected to
 * it, else null.
 */
public class NavigationService extends AccessibilityService {

    public static NavigationService navigationService;

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        // Published only once connected, when global actions become usable.
        navigationService = this;
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Cleared on both unbind and destroy, so the field is dropped as soon as the user turns
        // the service off.
        navigationService = null;
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        navigationService = null;
        super.onDestroy();
    }
}
