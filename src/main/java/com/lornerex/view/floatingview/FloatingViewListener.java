/*
 * Single callback that FloatingViewManager fires after removeAllViewToWindow empties its list.
 */
package com.lornerex.view.floatingview;

/**
 * Told by FloatingViewManager when its floating views have been taken off the window.
 */
public interface FloatingViewListener {

    void onFinishFloatingView();
}
