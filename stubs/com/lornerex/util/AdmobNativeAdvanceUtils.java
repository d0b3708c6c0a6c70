// Stand-in for the Admob native advanced ad helper, which is not part of this build: no ad is served and nothing calls back.
package com.lornerex.util;

import android.app.Activity;
import android.app.Dialog;

public class AdmobNativeAdvanceUtils {

    /**
     * Told when a requested Admob native ad loads or fails. The stand-in never calls it.
     */
    public interface OnAdmobNativeAdvancedLoaded {
        void onLoaded();

        void onFailed();
    }

    public static void setOnAdmobNativeAdvancedLoaded(OnAdmobNativeAdvancedLoaded listener) {
    }

    public static void refreshAdMain(Activity activity, int type) {
    }

    public static void refreshAdTrigger(Dialog dialog) {
    }

    public static void showNativeAdvanceTrigger(Dialog dialog) {
    }

    public static void hideNativeAdvanceTrigger(Dialog dialog) {
    }
}
