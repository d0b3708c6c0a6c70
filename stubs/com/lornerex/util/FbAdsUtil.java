// Stand-in for the Facebook Audience Network ad helper, which is not part of this build: no ad is served.
package com.lornerex.util;

import android.app.Activity;

public class FbAdsUtil {

    public static void showNativeAd(Activity activity) {
    }

    public static void showNativeAd_120(Activity activity, boolean isBig) {
    }

    /**
     * @return false: no interstitial ad is shown.
     */
    public static boolean showIntersititialAd() {
        return false;
    }
}
