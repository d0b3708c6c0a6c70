/*
 * Floating icon that turns raw touches into one of three outcomes: drag, tap or long press.
 * ACTION_DOWN records the finger and window positions and schedules the long-press runnable. A
 * move past the touch slop marks a drag, cancels the long press, closes any open popup and then
 * moves the overlay window with the finger. ACTION_UP clicks only when neither a drag nor a long
 * press happened, and the size, opacity and scale setters change only how the icon looks.
 */
package com.lornerex.view.floatingview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lornerex.service.PopupTouch;

/**
 * The floating icon, shown in its own overlay window by FloatingViewManager. A drag moves that
 * window and is never taken as a click; a tap goes to the click listener; a press held for the
 * long-press timeout goes to the OnLongPressListener.
 */
public class FloatingView extends FrameLayout {

    public interface OnLongPressListener {
        void onLongPress(FloatingView floatingView);
    }

    private final WindowManager mWindowManager;
    /**
     * Distance in pixels a finger must travel before a touch counts as a drag, so small jitters
     * stay taps.
     */
    private final int mTouchSlop;
    private OnLongPressListener mOnLongPressListener;
    /**
     * May be null; it is dismissed only while showing.
     */
    private PopupTouch mPopup;

    /**
     * Raw screen coordinates are used because the window itself moves during a drag, so
     * view-relative ones would shift with it.
     */
    private float mDownRawX;
    private float mDownRawY;
    /**
     * Window position at ACTION_DOWN; each move adds the total finger offset to it rather than
     * adding up step deltas.
     */
    private int mDownX;
    private int mDownY;
    private boolean mIsDragging;
    /**
     * Set by the long-press runnable so the following ACTION_UP does not also click.
     */
    private boolean mIsLongPressed;

    /**
     * Runs on the view's handler after the long-press timeout, unless a drag, an up or a cancel
     * removes it first.
     */
    private final Runnable mLongPressRunnable = new Runnable() {
        @Override
        public void run() {
            mIsLongPressed = true;
            if (mOnLongPressListener != null) {
                mOnLongPressListener.onLongPress(FloatingView.this);
            }
        }
    };

    public FloatingView(Context context) {
        super(context);
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnLongPressListener(OnLongPressListener listener) {
        mOnLongPressListener = listener;
    }

    /**
     * The popup to dismiss when a drag starts.
     */
    public void setPopup(PopupTouch popup) {
        mPopup = popup;
    }

    public void setScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }

    /**
     * Sizes the icon to a square of sizeDp dp and sets its opacity (0 to 1).
     */
    public void updateDisplay(int sizeDp, float alpha) {
        // Converts dp to px: 48 dp at density 2.0 gives 96 px, and the cast truncates any
        // fraction.
        int size = (int) (sizeDp * getResources().getDisplayMetrics().density);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            lp.width = size;
            lp.height = size;
            child.setLayoutParams(lp);
        }
        setAlpha(alpha);
    }

    /**
     * Hides the icon while only the notification brings it back.
     */
    public void hidenIconToNotification() {
        setVisibility(View.GONE);
    }

    /**
     * Every touch is handled here, not by the icon's children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true routes full gestures to onTouchEvent, so the drag and tap logic sees
        // every event from ACTION_DOWN on.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Attached through WindowManager, so these are the window's own layout params.
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                mDownX = params.x;
                mDownY = params.y;
                mIsDragging = false;
                mIsLongPressed = false;
                postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownRawX;
                float dy = event.getRawY() - mDownRawY;
                // With a slop of 16 px, a move of dx 10, dy 10 (about 14.1 px) stays a tap, while
                // dx 12, dy 12 (about 17 px) starts a drag.
                if (!mIsDragging && Math.hypot(dx, dy) > mTouchSlop) {
                    mIsDragging = true;
                    // Once dragging starts, a long press can no longer fire, and the drag flag
                    // stays set until the next ACTION_DOWN.
                    removeCallbacks(mLongPressRunnable);
                    if (mPopup != null && mPopup.isShowing()) {
                        mPopup.dismiss();
                    }
                }
                if (mIsDragging) {
                    // A window at x 100 on ACTION_DOWN, with the finger now 30 px to the right,
                    // moves to x 130.
                    params.x = mDownX + (int) dx;
                    params.y = mDownY + (int) dy;
                    mWindowManager.updateViewLayout(this, params);
                }
                break;
            case MotionEvent.ACTION_UP:
                removeCallbacks(mLongPressRunnable);
                // A long press has already gone to its listener, so neither it nor a drag ends in
                // a click.
                if (!mIsDragging && !mIsLongPressed) {
                    performClick();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(mLongPressRunnable);
                // A cancelled gesture clicks nothing; only the pending long press is dropped.
                break;
        }
        // Always consumes the event, so this view keeps receiving the rest of the gesture after
        // ACTION_DOWN.
        return true;
    }
}
