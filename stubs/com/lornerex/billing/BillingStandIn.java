// Stand-in for the in-app billing service, which is not part of this build: purchases answer unpaid.
package com.lornerex.billing;

import android.app.Activity;

public class BillingStandIn {

    public interface PurchaseListener {
        void onPurchaseFinished(boolean paid);
    }

    /** Only a test's own call to setPaidForTest changes it. */
    private static boolean paid = false;

    /**
     * Answers the listener at once with isPaid(); no purchase screen is shown.
     */
    public static void launchPurchaseFlow(Activity activity, String sku, PurchaseListener listener) {
        listener.onPurchaseFinished(isPaid());
    }

    public static boolean isPaid() {
        return paid;
    }

    public static void setPaidForTest(boolean isPaid) {
        paid = isPaid;
    }
}
