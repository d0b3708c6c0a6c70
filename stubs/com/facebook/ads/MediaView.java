// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which is not part of this build.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain, empty view that layouts can inflate.
 */
public class MediaView extends View {
    public MediaView(Context context, AttributeSet attrs) {
        // Never shows media, unlike the SDK view.
        super(context, attrs);
    }
}
