// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which is not part of this build.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * A plain, empty view, made in code next to a native ad.
 */
public class AdChoicesView extends View {
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        // Ignores both arguments and draws nothing; the SDK view shows an AdChoices icon.
        super(context);
    }

    /**
     * Takes no more room than a small badge, so it doesn't stretch the ad card it is added to.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }
}
