/*
 * Animation listener that, while a view animation runs, plays the frame animation held by an
 * ImageView and hides a label. When the animation ends, it dismisses a dialog and stops the
 * frames.
 */
package com.lornerex.animation;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornerex.dialog.TriggerAdsDialog;

public class RocketAnimationListener implements Animation.AnimationListener{
    Context mContext;
    ImageView imageView;
    TextView textView;
    TriggerAdsDialog triggerAdsDialog;
    Dialog popupTouch;

    /**
     * Must be called before the animation starts; until then the fields are null and the start and
     * end callbacks would throw.
     */
    public void setView(Context mContext, ImageView imageView, TextView textView, Dialog popupTouch) {
        this.mContext = mContext;
        this.imageView = imageView;
        this.textView = textView;
        this.popupTouch = popupTouch;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        ((AnimationDrawable) imageView.getDrawable()).start();
        textView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        popupTouch.dismiss();
        ((AnimationDrawable) imageView.getDrawable()).stop();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
