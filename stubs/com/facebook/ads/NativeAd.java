// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which is not part of this build.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * A native ad with no content: loadAd answers onAdLoaded on the main looper, and every text is empty.
 */
public class NativeAd implements Ad {
    private NativeAdListener listener;

    /**
     * Ignores both arguments; the SDK keeps the placement id to request an ad.
     */
    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * Posts onAdLoaded(this) to the listener set at the time of the call.
     */
    public void loadAd() {
        final NativeAdListener l = listener;
        if (l == null) return;
        // Always reports a load with no request, where the SDK may call onError.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onAdLoaded(NativeAd.this);
            }
        });
    }

    /**
     * Drops the listener, so later loads report nothing; a result already posted still arrives.
     */
    public void destroy() {
        listener = null;
    }

    public String getAdSocialContext() {
        return "";
    }

    public String getAdCallToAction() {
        return "";
    }

    public String getAdvertiserName() {
        return "";
    }

    public String getAdBodyText() {
        return "";
    }

    /**
     * Nothing to track: the stand-in serves no clicks or impressions.
     */
    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView adIconView) {
    }
}
