/*
 * Shows a title-less screen that requests one native ad, plays a loading animation while it loads,
 * and swaps in the filled ad layout when it arrives. The "ram" intent extra decides which
 * placement id each request uses. loadAds starts a request and switches to the loading state; the
 * listener's onAdLoaded builds the ad layout and calls finishLoadAds to reveal it, while onError
 * starts another request. The refresh control repeats loadAds, and the close control finishes the
 * screen without a transition.
 */
package com.lornerex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.teen.asasitivetouch.lornerex.R;

public class TriggerAdsActivity extends Activity {

	private FrameLayout loadingContainer;
	private LinearLayout adsContainer;
	private ImageView loadingLight;
	private ImageView loadingUfoLight;
	/**
	 * False while a request is pending; set to true once the latest request's ad has filled the
	 * views.
	 */
	public boolean isTriggerLoaded = false;
    /**
     * Read once from the "ram" extra in onCreate; it selects the placement id for every later
     * request, including refreshes.
     */
    boolean isRam;
    /**
     * The ad of the latest request; only its callback fills the views.
     */
    private NativeAd nativeAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent!=null) {
            isRam = intent.getBooleanExtra("ram",false);
            if (isRam){
                Log.e("XXXXX", "RAMMMMMMMMM");
            }
        }

		// requestWindowFeature has to be called before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.dialog_trigger_ads);
		loadingContainer = (FrameLayout) findViewById(R.id.dialog_trigger_ads_loading);
		adsContainer = (LinearLayout) findViewById(R.id.dialog_trigger_ads_content);
		loadingLight = (ImageView) findViewById(R.id.trigger_ads_loading_light);
		loadingUfoLight = (ImageView) findViewById(R.id.trigger_ads_loading_ufo_light);

		findViewById(R.id.trigger_ads_close_container).setOnClickListener(
				onClick);
		findViewById(R.id.trigger_ads_refresh_container).setOnClickListener(
				onClick);

		// Runs last because loadAds uses the containers and loading images bound above.
		loadAds();
	}

	private View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.trigger_ads_close_container:
				finish();
				break;
			case R.id.trigger_ads_refresh_container:
				loadAds();
				break;

			default:
				break;
			}
		}
	};

	private void loadAds() {
		// The request is issued first; after that, the ad area is hidden and the loading
		// animations are restarted, until finishLoadAds reverses the visibility.
		showNativeTrigger(TriggerAdsActivity.this,
				(LinearLayout) findViewById(R.id.native_trigger_ad_container));
		adsContainer.setVisibility(View.GONE);
		loadingContainer.setVisibility(View.VISIBLE);
		loadingUfoLight.clearAnimation();
		loadingUfoLight.clearAnimation();
		loadingLight.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.trigger_ads_rote));
		loadingUfoLight
				.startAnimation(AnimationUtils.loadAnimation(this,
						R.anim.trigger_ads_ufo_light_delay));
	}

	/**
	 * Reveals the ad area with a pop-up scale animation and hides the loading views; it is called
	 * only from onAdLoaded.
	 */
	private void finishLoadAds() {
		adsContainer.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.scale_popup_open));
		adsContainer.setVisibility(View.VISIBLE);
		loadingContainer.setVisibility(View.GONE);
	}

	public void showNativeTrigger(final Activity context, final LinearLayout nativeAdContainer) {
		isTriggerLoaded = false;
        // A fresh NativeAd is created for each request and the previous one is destroyed. The
        // listener compares callbacks against the latest request's ad.
        if (nativeAd != null) nativeAd.destroy();
        // isRam chooses between the two placement ids; the new ad becomes nativeAd before any
        // callback can compare against it.
        final NativeAd capturedNativeAd = isRam?new NativeAd(context,
                "YOUR_RAM_PLACEMENT_ID"):new NativeAd(context,
                "YOUR_PLACEMENT_ID");
        nativeAd = capturedNativeAd;
        capturedNativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // A failed request starts a fresh one through loadAds, which destroys this ad and
                // keeps the loading screen showing.
                loadAds();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Callbacks for any ad but the latest request's are ignored, so only that request
                // fills the views.
                if (ad != nativeAd) {
                    return;
                }
                isTriggerLoaded = true;
                FrameLayout adView = (FrameLayout) LayoutInflater.from(context).inflate(
                        R.layout.custom_native_ads_trigger, nativeAdContainer, false);
                // The container is cleared first, so each refresh replaces the previous ad layout
                // instead of stacking another one.
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView(adView);

                AdIconView nativeAdIcon = (AdIconView) adView
                        .findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) adView
                        .findViewById(R.id.native_ad_title);
                TextView nativeAdBody = (TextView) adView
                        .findViewById(R.id.native_ad_body);
                MediaView nativeAdMedia = (MediaView) adView
                        .findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = (TextView) adView
                        .findViewById(R.id.native_ad_social_context);
                TextView nativeAdCallToAction = (TextView) adView
                        .findViewById(R.id.native_ad_call_to_action);

                // Set the Text.
                nativeAdTitle.setTypeface(MainActivity.type_Roboto_Medium);
                nativeAdCallToAction.setTypeface(MainActivity.type_Roboto_Medium);
                nativeAdSocialContext.setText(capturedNativeAd.getAdSocialContext());
                nativeAdCallToAction.setText(capturedNativeAd.getAdCallToAction());
                nativeAdTitle.setText(capturedNativeAd.getAdvertiserName());
                nativeAdBody.setText(capturedNativeAd.getAdBodyText());

                // The ad-choices control is added on top of the inflated layout so it shows inside
                // the ad frame.
                AdChoicesView adChoicesView = new AdChoicesView(context, capturedNativeAd, true);
                adView.addView(adChoicesView);

                // Register the ad layout together with its media and icon views.
                capturedNativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon);
                // The views are revealed only after the ad is registered, so the content appears
                // already filled.
                finishLoadAds();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        });

        capturedNativeAd.loadAd();
	}

	@Override
	public void finish() {
		super.finish();
		// Zero for both animations removes the window transition on close.
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the latest ad; earlier ads were destroyed as each new request replaced them.
		nativeAd.destroy();
	}

}
