/*
 * Full-screen translucent dialog that races a Facebook Audience Network (FAN) native ad against an
 * Admob native ad and shows whichever loads first. onCreate binds the views and calls loadAds.
 * loadAds shows the loading animation, clears isTriggerShowed, starts the FAN request through
 * showNativeTrigger and starts the Admob request through AdmobNativeAdvanceUtils. The first
 * success callback sets isTriggerShowed, swaps the loading view for the content and hides the
 * other network's ad; a later success sees the flag and draws nothing. The refresh button runs
 * loadAds again, and the close button or a FAN ad click dismisses the dialog.
 */
package com.lornerex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornerex.activity.MainActivity;
import com.lornerex.util.AdmobNativeAdvanceUtils;
import com.lornerex.util.Utils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.teen.asasitivetouch.lornerex.R;

public class TriggerAdsDialog extends Dialog {
    private LinearLayout fb_nativeAdContainer;
    private NativeAd nativeAd;
    private LinearLayout adsContainer;
    private FrameLayout loadingContainer;
    private ImageView loadingLight;
    private ImageView loadingUfoLight;
    private Context mContext;
    /**
     * Shared by the FAN and Admob listeners as the winner flag for the current round: whichever
     * success callback finds it false claims the dialog, and loadAds clears it for each new round.
     */
    public boolean isTriggerShowed = false;

    /**
     * Read in two places: setIsRam uses it to pick the window type, and showNativeTrigger uses it
     * to pick the placement branch.
     */
    boolean isRam;

    private static final String TAG = "TriggerAdsDialog";

    public TriggerAdsDialog(Context context) {
        // This theme makes the dialog cover the whole screen with a see-through background and no
        // title bar.
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        mContext = context;
    }

    public synchronized void setTriggerShowed() {
        isTriggerShowed = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_trigger_ads);

        fb_nativeAdContainer = (LinearLayout) findViewById(R.id.native_trigger_ad_container);
        loadingContainer = (FrameLayout) findViewById(R.id.dialog_trigger_ads_loading);
        adsContainer = (LinearLayout) findViewById(R.id.dialog_trigger_ads_content);
        loadingLight = (ImageView) findViewById(R.id.trigger_ads_loading_light);
        loadingUfoLight = (ImageView) findViewById(R.id.trigger_ads_loading_ufo_light);

        findViewById(R.id.trigger_ads_close_container).setOnClickListener(onClick);
        findViewById(R.id.trigger_ads_refresh_container).setOnClickListener(onClick);

        // The views must already be bound here, because loadAds and startLoadAdsView use them
        // straight away.
        loadAds(true);
    }

    /**
     * showNativeTrigger first runs from onCreate, which happens on the first show(), so this must
     * be called before show() for isRam to affect that first request.
     */
    public void setIsRam(boolean isRam) {
        this.isRam = isRam;

        if (isRam) {
            // When Utils.isAndroid26() is true the dialog uses TYPE_APPLICATION_OVERLAY, which
            // exists only from API 26. Otherwise it uses TYPE_SYSTEM_ALERT. Either way the dialog
            // becomes an overlay window that is not tied to an activity.
            if (!Utils.isAndroid26()) getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            else getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }
    }

    private void loadAds(boolean isShow) {
        startLoadAdsView();
        // The flag is cleared before either request starts so that a success in this round can
        // claim the dialog even if an earlier round already filled it.
        isTriggerShowed = false;
        showNativeTrigger(mContext, fb_nativeAdContainer);
        AdmobNativeAdvanceUtils.setOnAdmobNativeAdvancedLoaded(new AdmobNativeAdvanceUtils.OnAdmobNativeAdvancedLoaded() {
            @Override
            public void onLoaded() {
                // Example: FAN loads first and sets the flag. When Admob's onLoaded arrives, the
                // flag is true, so only the log runs and the FAN view stays on screen.
                if (isTriggerShowed) {
                    Log.e(TAG, "Admob loaded " + isTriggerShowed);
                } else {
                    Log.e(TAG, "Admob loaded " + isTriggerShowed);
                    setTriggerShowed();
                    finishLoadAdsView();
                    // Show the Admob native advanced ad
                    AdmobNativeAdvanceUtils.showNativeAdvanceTrigger(TriggerAdsDialog.this);
                    // Hide the Facebook native ad container
                    fb_nativeAdContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailed() {
                Log.e(TAG, "Admob failed " + isTriggerShowed);
                // The Admob request is retried for as long as nothing is on screen, so if FAN
                // never loads and Admob keeps failing, the requests repeat. Once FAN has drawn, an
                // Admob failure is only logged.
                if (!isTriggerShowed) {
                    AdmobNativeAdvanceUtils.refreshAdTrigger(TriggerAdsDialog.this);
                }
            }
        });
        AdmobNativeAdvanceUtils.refreshAdTrigger(this);
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Closing releases the current ad. A closed dialog is not shown again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Only the FAN ad is released here; no Admob call is made. nativeAd is assigned in
        // onCreate, so it is set by the time the dialog stops.
        nativeAd.destroy();
    }

    /**
     * Hide the adsContainer and show the loading animation
     */
    private void startLoadAdsView() {
        adsContainer.setVisibility(View.GONE);
        loadingContainer.setVisibility(View.VISIBLE);
        loadingUfoLight.clearAnimation();
        loadingUfoLight.clearAnimation();
        loadingLight.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.trigger_ads_rote));
        loadingUfoLight.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.trigger_ads_ufo_light_delay));
    }

    /**
     * Hide the loading menu and show the adsContainer
     */
    private void finishLoadAdsView() {
        // The popup animation starts before the content becomes visible, so it plays as the
        // container appears in place of the loading view.
        adsContainer.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.scale_popup_open));
        adsContainer.setVisibility(View.VISIBLE);
        loadingContainer.setVisibility(View.GONE);
    }

    private View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.trigger_ads_close_container:
                    dismiss();
                    break;

                case R.id.trigger_ads_refresh_container:
                    // Refresh starts a new round without closing the dialog; showNativeTrigger
                    // destroys the previous FAN ad before requesting a new one.
                    loadAds(false);
                    break;
            }
        }
    };

    /**
     * Each call destroys the previous NativeAd and replaces nativeAd with a new one. The given
     * container is filled only if this ad loads before the Admob one.
     */
    public void showNativeTrigger(final Context context, final LinearLayout nativeAdContainer) {
        // The previous ad is destroyed first, so at most one live NativeAd is held. Its late
        // callbacks are filtered out by the ad != nativeAd check in onAdLoaded.
        if (nativeAd != null) nativeAd.destroy();
        if (isRam) {
            nativeAd = new NativeAd(context, "YOUR_PLACEMENT_ID");
        } else {
            nativeAd = new NativeAd(context, "YOUR_PLACEMENT_ID");
        }

        // Set a listener to get notified on changes or when the user interact with the ad.
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(TAG, "FAN failed " + isTriggerShowed);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e(TAG, "FAN loaded " + isTriggerShowed);
                // A result from an earlier NativeAd, replaced by a refresh, does not get drawn and
                // leaves the flag to the current request.
                if (ad != nativeAd) {
                    return;
                }
                // If Admob has already claimed this round, the method returns before inflating
                // anything, leaving the Admob ad in place.
                if (!isTriggerShowed) {
                    setTriggerShowed();
                } else return;
                // attachToRoot is false so the view can be added explicitly below, after any old
                // children are removed.
                FrameLayout adView = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.custom_native_ads_trigger,
                        nativeAdContainer, false);

                // An earlier Admob win set this container to GONE, so it is made visible again
                // here.
                nativeAdContainer.setVisibility(View.VISIBLE);
                if (nativeAdContainer.getChildCount() > 0) {
                    // Clearing the container first means a refresh replaces the earlier FAN view
                    // instead of stacking a second one.
                    nativeAdContainer.removeAllViews();
                }
                nativeAdContainer.addView(adView);

                AdIconView nativeAdIcon = (AdIconView) adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);

                MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdCallToAction = (TextView) adView.findViewById(R.id.native_ad_call_to_action);

                nativeAdTitle.setTypeface(MainActivity.type_Roboto_Medium);
                nativeAdCallToAction.setTypeface(MainActivity.type_Roboto_Medium);

                // nativeAd is the same object as ad here, because of the check above.
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                nativeAdTitle.setText(nativeAd.getAdvertiserName());
                nativeAdBody.setText(nativeAd.getAdBodyText());

                // Create a AdChoicesView
                AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
                adView.addView(adChoicesView);

                // Register the ad view, media and icon to listen for clicks.
                nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon);

                // A previous round may have left the Admob ad in the content area; hiding it
                // leaves only this FAN view.
                AdmobNativeAdvanceUtils.hideNativeAdvanceTrigger(TriggerAdsDialog.this);
                finishLoadAdsView();
                Log.e(TAG, "FAN loaded finish " + isTriggerShowed);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                dismiss();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback

            }

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }
        });

        // Request an ad
        nativeAd.loadAd();
    }
}
