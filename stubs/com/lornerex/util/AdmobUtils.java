// Stand-in for the Admob ad network helper, which is not part of this build: no ad is served.
package com.lornerex.util;

import android.app.Activity;

public class AdmobUtils {

    public static void loadAdsNative(Activity activity) {
    }

    public static void hideAdsNative(Activity activity) {
    }

    /**
     * @return false: no interstitial ad is shown.
     */
    public static boolean showAdsFull() {
        return false;
    }
}
