/*
 * Shows and edits the floating control's display settings: an animation speed picked from three
 * radio rows, and size and transparency set with two seek bars. onCreate reads the stored values
 * from the application object, uses defaults where it gets -1, and loads them into the widgets.
 * Each edit is written back through the application's setters and then passed to
 * startServiceIfNeed, which sends the foreground start action to LorneRexService only when the
 * overlay permission check passes. Non-premium users get the ads and the new-app button; premium
 * users get neither.
 */
package com.lornerex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lornerex.LorneRexApplication;
import com.lornerex.animation.ActivityAnim;
import com.lornerex.constant.Constants;
import com.lornerex.service.LorneRexService;
import com.lornerex.util.AdmobNativeAdvanceUtils;
import com.lornerex.util.AdmobUtils;
import com.lornerex.util.AppLovinUtil;
import com.lornerex.util.FbAdsUtil;
import com.teen.asasitivetouch.lornerex.R;

import java.util.HashMap;

public class DisplaySettingActivity extends FragmentActivity {

	private LorneRexApplication mApp;
	private SeekBar sbDisplaySize, sbDisplayAlpha;
	private RadioButton rbAnim_05, rbAnim_10, rbAnim_20;
	private TextView tvAnim;
	/**
	 * Maps the stored 1-based speed value (1, 2 or 3) to its label; setRadioButtonCheck reads it
	 * with index + 1.
	 */
	private HashMap<Integer, String> mapAnimText = new HashMap<Integer, String>();
	private TextView btUpdateVersion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_display_setting_layout);

		btUpdateVersion = (TextView) findViewById(R.id.bt_new_app);
		btUpdateVersion.setOnClickListener(onClickListener);
		Animation zoomShake = AnimationUtils.loadAnimation(this,R.anim.zoom_shake);
		btUpdateVersion.startAnimation(zoomShake);

		mApp = ((LorneRexApplication) getApplicationContext());
		// MainActivity.mIsPremium is read only here, so a change in premium state shows only when
		// the screen is created again.
		if (!MainActivity.mIsPremium) {
			FbAdsUtil.showNativeAd(this);
			AdmobNativeAdvanceUtils.refreshAdMain(this, 0);
			AppLovinUtil.loadMrect(this);
			btUpdateVersion.setVisibility(View.VISIBLE);

		} else {
			AdmobUtils.hideAdsNative(this);
			btUpdateVersion.setVisibility(View.GONE);
		}

		mapAnimText.put(1, getString(R.string.str_anim_speed_smooth));
		mapAnimText.put(2, getString(R.string.str_anim_speed_normal));
		mapAnimText.put(3, getString(R.string.str_anim_speed_quick));

		findViewById(R.id.display_setting_layout_back_container)
				.setOnClickListener(onClickListener);
		findViewById(R.id.display_setting_anim_5x_container)
				.setOnClickListener(onClickListener);
		findViewById(R.id.display_setting_anim_10x_container)
				.setOnClickListener(onClickListener);
		findViewById(R.id.display_setting_anim_20x_container)
				.setOnClickListener(onClickListener);

		tvAnim = (TextView) findViewById(R.id.display_setting_layout_tv_anim_second);
		sbDisplaySize = (SeekBar) findViewById(R.id.display_setting_seekbar_size);
		sbDisplayAlpha = (SeekBar) findViewById(R.id.display_setting_seekbar_alpha);

		sbDisplaySize.setOnSeekBarChangeListener(onSeekBarChangeListener);
		sbDisplayAlpha.setOnSeekBarChangeListener(onSeekBarChangeListener);

		rbAnim_05 = (RadioButton) findViewById(R.id.display_setting_anim_5x);
		rbAnim_10 = (RadioButton) findViewById(R.id.display_setting_anim_10x);
		rbAnim_20 = (RadioButton) findViewById(R.id.display_setting_anim_20x);

		// getDisplayAnim is 1-based while setRadioButtonCheck takes a 0-based index, which is why
		// one is subtracted below.
		int animType = mApp.getDisplayAnim();
		int displaySize = mApp.getDisplaySize();
		int displayAlpha = mApp.getDisplayAlpha();

		// With no stored value (-1), index 1 is chosen, which stores 2, the normal speed; a stored
		// 3 gives index 2, which checks the third button and stores 3 again. setRadioButtonCheck
		// also writes the setting and calls startServiceIfNeed, so opening the screen does both as
		// well.
		if (animType == -1)
			setRadioButtonCheck(1);
		else
			setRadioButtonCheck(animType - 1);

		// setProgress does not call onStopTrackingTouch, so restoring the bars here writes nothing
		// back; -1 falls back to 50 for size and 35 for alpha.
		if (displaySize == -1)
			sbDisplaySize.setProgress(50);
		else
			sbDisplaySize.setProgress(displaySize);

		if (displayAlpha == -1)
			sbDisplayAlpha.setProgress(35);
		else
			sbDisplayAlpha.setProgress(displayAlpha);
		setTextFont();
	}

	public void setTextFont() {
		((TextView) findViewById(R.id.tvTitle)).setTypeface(MainActivity.type_Roboto_Medium);
		((TextView) findViewById(R.id.display_setting_layout_tv_anim_first)).setTypeface(MainActivity.type_Roboto_Regular);
		((TextView) findViewById(R.id.display_setting_layout_tv_anim_second)).setTypeface(MainActivity.type_Roboto_Regular);
		((TextView) findViewById(R.id.display_setting_layout_rb_anim_1)).setTypeface(MainActivity.type_Roboto_Regular);
		((TextView) findViewById(R.id.display_setting_layout_rb_anim_2)).setTypeface(MainActivity.type_Roboto_Regular);
		((TextView) findViewById(R.id.display_setting_layout_rb_anim_3)).setTypeface(MainActivity.type_Roboto_Regular);
		((TextView) findViewById(R.id.display_setting_layout_tv_size)).setTypeface(MainActivity.type_Roboto_Regular);
		((TextView) findViewById(R.id.display_setting_layout_tv_alpha)).setTypeface(MainActivity.type_Roboto_Regular);
	}

	/**
	 * Only onStopTrackingTouch acts, so a value is saved once the finger lifts rather than at
	 * every step of the drag.
	 */
	SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

			// One listener serves both bars, told apart by view id.
			switch (seekBar.getId()) {
			case R.id.display_setting_seekbar_alpha:
				mApp.setDisplayAlpha(seekBar.getProgress());
				break;

			case R.id.display_setting_seekbar_size:
				mApp.setDisplaySize(seekBar.getProgress());
				break;
			}

			startServiceIfNeed();
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

		}
	};

	/**
	 * Shared by the back row, the three speed rows and the new-app button; the case is chosen by
	 * the clicked view's id.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.bt_new_app:
				MainActivity.newAppsSub(DisplaySettingActivity.this);
				break;

			case R.id.display_setting_layout_back_container:
				finish();
				ActivityAnim.slideOut(DisplaySettingActivity.this);
				break;

			// Tapping anywhere on a row selects its speed, and setRadioButtonCheck updates the
			// radio buttons to match.
			case R.id.display_setting_anim_5x_container:
				setRadioButtonCheck(0);
				break;

			case R.id.display_setting_anim_10x_container:
				setRadioButtonCheck(1);
				break;

			case R.id.display_setting_anim_20x_container:
				setRadioButtonCheck(2);
				break;
			}
		}
	};

	/**
	 * Returns early when the overlay permission check fails; the setting has already been saved by
	 * then, but no service is started.
	 */
	public void startServiceIfNeed() {
		if(!MainActivity.isSystemAlertPermissionGranted(DisplaySettingActivity.this)){
			return;
		}
		Intent startIntent = new Intent(this, LorneRexService.class);
		startIntent.setAction(Constants.INTENT_ACTION.STARTFOREGROUND_ACTION);
		startService(startIntent);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		ActivityAnim.slideOut(this);
	}

	private void setRadioButtonCheck(int index) {
		// the stored animation setting is 1-based, the radio index 0-based
		mApp.setDisplayAnim(index + 1);
		tvAnim.setText(mapAnimText.get(index + 1));
		// The buttons are set explicitly, one checked and two cleared; an index outside 0..2
		// leaves them all unchanged, although the setting is still written above.
		if (index == 0) {
			rbAnim_05.setChecked(true);
			rbAnim_10.setChecked(false);
			rbAnim_20.setChecked(false);

		} else if (index == 1) {
			rbAnim_05.setChecked(false);
			rbAnim_10.setChecked(true);
			rbAnim_20.setChecked(false);

		} else if (index == 2) {
			rbAnim_05.setChecked(false);
			rbAnim_10.setChecked(false);
			rbAnim_20.setChecked(true);

		}
		startServiceIfNeed();
	}
}
