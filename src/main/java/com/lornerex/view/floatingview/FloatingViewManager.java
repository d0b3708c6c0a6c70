/*
 * Keeps every floating view it adds in one list, and that list both stops a view being added twice
 * and drives removal and the popup's hide and show. addViewToWindow must come first.
 * removeAllViewToWindow detaches the views and then tells the listener. openPopup and closePopup
 * only change visibility and leave the windows attached.
 */
package com.lornerex.view.floatingview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.lornerex.util.Utils;

import java.util.ArrayList;

/**
 * Puts floating views in overlay windows of their own and takes them off again. While the popup
 * is open the icons are hidden.
 */
public class FloatingViewManager {

    public static class Options {
        /**
         * Shape of the icon, 1.0f for a circle. The icon's look comes from its layout.
         */
        public float shape;
    }

    private final Context mContext;
    private final FloatingViewListener mListener;
    private final WindowManager mWindowManager;
    /**
     * Views currently attached through this manager; only removeAllViewToWindow clears it.
     */
    private final ArrayList<FloatingView> mFloatingViews = new ArrayList<>();

    public FloatingViewManager(Context context, FloatingViewListener listener) {
        mContext = context;
        mListener = listener;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Shows the view in a new overlay window at the left edge, half way down the screen.
     *
     * @throws IllegalStateException if the view is already on the window
     */
    public void addViewToWindow(FloatingView floatingView, Options options) {
        if (mFloatingViews.contains(floatingView)) {
            throw new IllegalStateException("FloatingView is already on the window");
        }
        // When Utils.isAndroid26 holds the overlay window type is used, otherwise system alert;
        // FLAG_NOT_FOCUSABLE lets key input keep going to the app underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                Utils.isAndroid26() ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        // With TOP|LEFT gravity y is an offset from the top and x stays 0, so on a screen 1920
        // pixels tall the view sits at y 960 on the left edge.
        params.y = mContext.getResources().getDisplayMetrics().heightPixels / 2;
        floatingView.setVisibility(View.VISIBLE);
        mWindowManager.addView(floatingView, params);
        // Recorded only after addView returns, so a view the window manager rejects never enters
        // the list.
        mFloatingViews.add(floatingView);
    }

    public void removeAllViewToWindow() {
        for (FloatingView floatingView : mFloatingViews) {
            mWindowManager.removeView(floatingView);
        }
        mFloatingViews.clear();
        // Called even when the list was already empty.
        mListener.onFinishFloatingView();
    }

    /**
     * Hides the icons while the popup is open.
     */
    public void openPopup() {
        for (FloatingView floatingView : mFloatingViews) {
            floatingView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the icons again once the popup is closed.
     */
    public void closePopup() {
        for (FloatingView floatingView : mFloatingViews) {
            floatingView.setVisibility(View.VISIBLE);
        }
    }
}
