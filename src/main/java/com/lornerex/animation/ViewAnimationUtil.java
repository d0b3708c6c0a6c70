/*
 * Shows, hides and re-shows panel item views with scale and fade animations. Each animation pivots
 * at a point chosen by the item's panel position, and each duration shortens as displayAnim grows.
 * setViewScaleIn and setViewBack make the view visible and clickable before animating.
 * setViewScaleOut marks the view gone and unclickable right after starting its animation. Every
 * animation fills after, and its listener clears it on end, so the view settles in its plain
 * layout state.
 */
package com.lornerex.animation;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;

public class ViewAnimationUtil {
    /**
     * Base durations in ms, shortened per step of displayAnim. Animation durations cannot be
     * negative, so scale-in and fade-back allow displayAnim up to 6 (330-6*50=30) and scale-out up
     * to 4 (290-4*70=10).
     */
    private static int LENGTH = 330;
    private static int LENGTH_OUT = 290;


    public static void setViewScaleIn(final View view, int displayAnim, int position) {
        view.setVisibility(View.VISIBLE);
        // Passing true shares the set's interpolator, so the decelerate curve set below drives
        // both scale and alpha.
        AnimationSet set = new AnimationSet(true);
        ScaleAnimation scale = new ScaleAnimation(0.5f, 1f, 0.5f, 1f,
                Animation.RELATIVE_TO_SELF, indexToX(position),
                Animation.RELATIVE_TO_SELF, indexToY(position));
        AlphaAnimation alpha = new AlphaAnimation(0, 1);
        set.addAnimation(scale);
        set.addAnimation(alpha);
        set.setInterpolator(new DecelerateInterpolator());
        // The set's duration overrides both children, so scale and alpha run together; for
        // example, displayAnim 2 gives 230 ms.
        set.setDuration(LENGTH - displayAnim * 50);
        // Holds the final frame until the listener below clears the animation.
        set.setFillAfter(true);
        scale.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // At the end the view is at full size and opacity, so clearing causes no visible
                // jump.
                view.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(set);
        view.setFocusable(true);
        view.setClickable(true);
    }

    public static void setViewScaleOut(final View view, int displayAnim, int position) {

        // The interpolator is shared again, so both children run linearly.
        AnimationSet set = new AnimationSet(true);
        ScaleAnimation scale = new ScaleAnimation(1f, 0f, 1f, 0f,
                Animation.RELATIVE_TO_SELF, indexToX(position),
                Animation.RELATIVE_TO_SELF, indexToY(position));
        AlphaAnimation alpha = new AlphaAnimation(1, 0);
        // The set has no duration here, so each child keeps its own and alpha finishes first; for
        // example, displayAnim 2 gives scale 170 ms and alpha 150 ms.
        scale.setDuration(LENGTH_OUT - displayAnim * 60);
        alpha.setDuration(LENGTH_OUT - displayAnim * 70);
        set.addAnimation(scale);
        set.addAnimation(alpha);
        set.setInterpolator(new LinearInterpolator());
        set.setFillAfter(true);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing restores the untransformed view, which stays hidden because visibility
                // was set to GONE when the animation started.
                view.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        view.startAnimation(set);
        // This runs right after starting rather than on end, so the view cannot be tapped while it
        // shrinks.
        view.setVisibility(View.GONE);
        view.setFocusable(false);
        view.setClickable(false);
    }

    /**
     * Fades the view in without scaling, using the same duration formula as setViewScaleIn; for
     * example, displayAnim 0 gives 330 ms.
     */
    public static void setViewBack(final View view, int displayAnim, int position) {

        view.setVisibility(View.VISIBLE);
        AlphaAnimation alpha = new AlphaAnimation(0, 1);
        alpha.setDuration(LENGTH - displayAnim * 50);
        alpha.setFillAfter(true);

        alpha.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(alpha);
        view.setFocusable(true);
        view.setClickable(true);
    }

    // pivot X fraction for the item at the given panel position
    private static float indexToX(int position) {
        // Positions 0 and 3 pivot at the horizontal centre, 1 and 2 toward the right edge, and 4
        // and 5 toward the left; any other value falls back to the centre.
        switch (position) {
            case 0:
            case 3:
                return 0.5f;
            case 1:
            case 2:
                return 0.8037037f;
            case 4:
            case 5:
                return 0.19629629f;
            default:
                return 0.5f;
        }
    }

    // pivot Y fraction for the item at the given panel position
    private static float indexToY(int position) {
        // Positions run downward from 0 nearest the top, through 1 and 5, then 2 and 4, to 3
        // lowest. Any other value reuses position 0's pivot. For example, position 2 scales about
        // (0.80, 0.63) of the view's size.
        switch (position) {
            case 0:
                return 0.13703704f;
            case 1:
            case 5:
                return 0.3037037f;
            case 2:
            case 4:
                return 0.6296296f;
            case 3:

                return 0.7777778f;
            default:

                return 0.13703704f;

        }
    }
}
