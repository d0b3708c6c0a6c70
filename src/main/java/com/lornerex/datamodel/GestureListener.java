/*
 * Turns plain click callbacks on a floating view into separate single-click and double-click
 * events. The first click waits 200 ms, and a second click inside that window reports a double
 * click instead.
 */
package com.lornerex.datamodel;

import android.os.Handler;
import android.view.View;

import com.lornerex.view.floatingview.FloatingView;

public abstract class GestureListener implements View.OnClickListener {

    private int clickCount;

    public abstract void onViewDoubleClick(FloatingView fv);

    public abstract void onViewClick(FloatingView fv);

    @Override
    public void onClick(final View v) {
        clickCount++;
        final Handler handler = new Handler();

        // Fires a single click only if no second click arrived within the delay
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                // A double click sets the count back to zero before this runs, so the delayed
                // single click is skipped.
                if (clickCount != 0) {
                    clickCount = 0;
                    // The listener must be attached only to FloatingView instances, or this cast
                    // throws ClassCastException.
                    onViewClick((FloatingView) v);
                }
            }
        };

        if (clickCount == 1)
            handler.postDelayed(r, 200);
        else if (clickCount == 2) {
            clickCount = 0;
            onViewDoubleClick((FloatingView) v);
        }
    }

}
