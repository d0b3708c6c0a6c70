/*
 * Shows the result screen after a memory boost. It reads settings and intent extras, then either
 * shows "Already Boosted!" at once or plays a rocket frame animation and a delay animation whose
 * end reveals the result views. Revealing those views starts one shared animation, and the end of
 * that animation may show a full-screen ad to users who are neither premium nor VIP. A fast-charge
 * settings button appears only for one preference combination; tapping it turns fast charge back
 * on and animates the button away.
 */
package com.lornerex.activity;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornerex.database.SharedPreferenceUtils;
import com.lornerex.util.AdmobNativeAdvanceUtils;
import com.lornerex.util.AdmobUtils;
import com.lornerex.util.AppUtils;
import com.lornerex.util.FbAdsUtil;
import com.teen.asasitivetouch.lornerex.R;

public class PhoneBoostDoneActivity extends Activity implements View.OnClickListener {
    private AnimationDrawable rocketAnimation;
    private ImageView rocketImage;
    private TextView btDone, tvNotice, tvResult;
    private ImageView ivDone;
    private Animation ivDoneAnim, ivGoneAnim;
    private FrameLayout cleanDoneIconContainer;
    private LinearLayout btSetting;
    private boolean isFloatingButton;
    private boolean isVip, no_boost;
    private SharedPreferenceUtils sharedPreferenceUtils;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_boost_done);

        btSetting = (LinearLayout) findViewById(R.id.charge_boost_setting_container);
        btSetting.setOnClickListener(this);
        sharedPreferenceUtils = SharedPreferenceUtils.getInstance(this);
        boolean isFast_Charge = sharedPreferenceUtils.getBoolean(SettingChargeActivity.FAST_CHARGE, true);
        boolean isDontRemind = sharedPreferenceUtils.getBoolean(ConfirmChargeActivity.DONT_REMIND_KEY, false);
        isVip = SharedPreferenceUtils.getInstance(this).getBoolean(MainActivity.VIP_KEY, false);
        no_boost = getIntent().getBooleanExtra("no_boost", false);
        // The native ad is refreshed only when the user is neither premium
        // (MainActivity.mIsPremium) nor VIP (a stored flag that defaults to false).
        if (!MainActivity.mIsPremium && !isVip) {
            AdmobNativeAdvanceUtils.refreshAdMain(this, 1);
        }

        // Fast charge defaults to on and don't-remind to off, so with no stored values the button
        // stays hidden. It shows only after fast charge was turned off and the don't-remind choice
        // was saved.
        if (isFast_Charge == false && isDontRemind == true) {
            btSetting.setVisibility(View.VISIBLE);
        }

       String text_size = getIntent().getStringExtra("size");

        // DELAY PHONE BOOST DONE
        final Animation animBounceDelay = AnimationUtils.loadAnimation(this, R.anim.delay_anim);

        // ANIMATION CLEANING
        rocketImage = (ImageView) findViewById(R.id.clean_up_rocket);
        // The background must be an animation-list drawable, because it is later cast to
        // AnimationDrawable to run the rocket frames.
        rocketImage.setBackgroundResource(R.drawable.anim_boost_done);
        // ANIMATION ICON DONE
        cleanDoneIconContainer = (FrameLayout) findViewById(R.id.clean_up_done_icon_container);

        btDone = (TextView) findViewById(R.id.clean_up_tv_done);
        btDone.setOnClickListener(this);
        cleanDoneIconContainer.setOnClickListener(this);

        tvNotice = (TextView) findViewById(R.id.clean_up_done_tv_notice);
        tvResult = (TextView) findViewById(R.id.clean_up_done_tv_result);

        ivDone = (ImageView) findViewById(R.id.clean_done_iv_done);

        ivDoneAnim = AnimationUtils.loadAnimation(this, R.anim.ic_done_anim);
        ivGoneAnim = AnimationUtils.loadAnimation(this, R.anim.ic_gone_anim);
        getIntent().getBooleanExtra("extra_clean", false);
        // With no_boost set, the rocket is not animated and the result views appear at once. The
        // delay animation never starts, so its end listener does not reveal the views a second
        // time.
        if (no_boost) {
            tvResult.setText("Already Boosted!");
            setViewVisible();
        } else {
            if(text_size == null){
                // Used when no size extra was given: the value from AppUtils.phoneBoost is turned
                // into text, so a return of 350 shows "Freed 350 MB RAM".
                text_size = "" + AppUtils.phoneBoost(this, false);
            }
            tvResult.setText("Freed " + text_size + " MB RAM");
            rocketImage.startAnimation(animBounceDelay);
            rocketAnimation = (AnimationDrawable) rocketImage.getBackground();
            rocketAnimation.start();
            animBounceDelay.start();
        }

        animBounceDelay.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setViewVisible();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        ivGoneAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the settings button only after its fade-out has played.
                btSetting.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        ivDoneAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                    // No interstitial is shown to premium or VIP users, or when nothing was
                    // boosted. Otherwise the network chosen by MainActivity.isFbAds is tried
                    // first, and the other is tried only when the first reports that it could not
                    // show.
                    if(MainActivity.mIsPremium || isVip){

                    }else{
                        if(no_boost){

                        }else {
                            if (MainActivity.isFbAds) {
                                if (!FbAdsUtil.showIntersititialAd()) {
                                    AdmobUtils.showAdsFull();
                                }
                            } else {
                                if (!AdmobUtils.showAdsFull()) {
                                    FbAdsUtil.showIntersititialAd();
                                }
                            }
                        }
                    }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Back is swallowed because super is not called, so the screen can only be left through the
     * done text or the done icon container.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clean_up_done_icon_container:
            case R.id.clean_up_tv_done:
                if (isFloatingButton) {

                }
                finish();
                break;
            case R.id.charge_boost_setting_container:
                // Fades the button out, and its listener then hides it. Storing fast charge as on
                // keeps the button hidden on later visits, because the onCreate condition no
                // longer holds.
                btSetting.startAnimation(ivGoneAnim);
                SharedPreferenceUtils.getInstance(this).setBoolean(SettingChargeActivity.FAST_CHARGE, true);
                break;
        }
    }

    /**
     * Starts the same ivDoneAnim instance on all four views. That animation's listener holds the
     * ad logic, and this method is reached both on the no_boost path and after the rocket delay.
     */
    public void setViewVisible() {
        ivDone.setVisibility(View.VISIBLE);
        ivDone.startAnimation(ivDoneAnim);
        tvResult.setVisibility(View.VISIBLE);
        tvResult.startAnimation(ivDoneAnim);
        tvNotice.setVisibility(View.VISIBLE);
        tvNotice.startAnimation(ivDoneAnim);
        btDone.setVisibility(View.VISIBLE);
        btDone.startAnimation(ivDoneAnim);
    }

}
