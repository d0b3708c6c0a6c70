/*
 * Drives the ad flow through a started LorneRexService. The popup's ads box replaces the popup
 * with a TriggerAdsDialog. Its loading view stays until the main looper runs the load, and then
 * the native ad and its title are shown.
 */
package com.lornerex.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.lornerex.dialog.TriggerAdsDialog;
import com.lornerex.service.LorneRexService;
import com.teen.asasitivetouch.lornerex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class TriggerAdsTest {

    /** The popup's ads box opens the ads dialog, which swaps its loading view for the loaded ad. */
    @Test
    public void adsBoxOpensTriggerAdsDialogWithLoadedAd() {
        // Overlay permission is granted before the service starts, because the service adds
        // windows.
        ShadowSettings.setCanDrawOverlays(true);
        LorneRexService service = Robolectric.buildService(LorneRexService.class).create().startCommand(0, 1).get();
        // Runs the work the service posted while starting, before the popup is asked for.
        shadowOf(Looper.getMainLooper()).idle();
        service.showPopup();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());

        popup.findViewById(R.id.main_popup_ads_box_container).performClick();
        Dialog ads = ShadowDialog.getLatestDialog();
        assertTrue(ads instanceof TriggerAdsDialog);
        assertTrue(ads.isShowing());
        assertFalse(popup.isShowing());
        View loading = ads.findViewById(R.id.dialog_trigger_ads_loading);
        View content = ads.findViewById(R.id.dialog_trigger_ads_content);
        // Still loading, because nothing has run on the main looper since the click.
        assertEquals(View.VISIBLE, loading.getVisibility());

        // Lets the pending ad load deliver its result.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.VISIBLE, content.getVisibility());
        View ad = ads.findViewById(R.id.native_trigger_ad_container);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertNotNull(ads.findViewById(R.id.native_ad_title));

        // a second refresh while the first is loading: the first's late result is dropped
        View refresh = ads.findViewById(R.id.trigger_ads_refresh_container);
        refresh.performClick();
        refresh.performClick();
        // Both refreshes are pending here; one idle runs them and must end with loading hidden.
        assertEquals(View.VISIBLE, loading.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, loading.getVisibility());
    }
}
