// Stand-in for the AppLovin ad network helper, which is not part of this build: no ad is served.
package com.lornerex.util;

import android.app.Activity;

public class AppLovinUtil {

    public static void loadMrect(Activity activity) {
    }
}
