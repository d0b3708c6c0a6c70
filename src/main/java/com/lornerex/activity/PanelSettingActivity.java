/*
 * Hosts a ViewPager of panel-setting pages supplied by PanelSettingPagerAdapter, opening on page
 * 0, with a back row and a new-app button. Ads are shown only to non-premium users. refresh lets
 * other code ask the adapter to rebuild its pages through notifyDataSetChanged.
 */
package com.lornerex.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lornerex.activity.fragment.PanelSettingPagerAdapter;
import com.lornerex.animation.ActivityAnim;
import com.lornerex.util.AdmobNativeAdvanceUtils;
import com.lornerex.util.AdmobUtils;
import com.lornerex.util.FbAdsUtil;
import com.teen.asasitivetouch.lornerex.R;

public class PanelSettingActivity extends FragmentActivity {

	private PanelSettingPagerAdapter adapter ;
	private ViewPager viewPager;
	private TextView btUpdateVersion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_panel_setting_layout);

		btUpdateVersion = (TextView) findViewById(R.id.bt_new_app);
		btUpdateVersion.setOnClickListener(onClickListener);

		// Unlike the other settings screens, this one uses the 120 variant of the Facebook native
		// ad and index 1 for the AdMob refresh, and makes no AppLovin call.
		if (!MainActivity.mIsPremium) {
			FbAdsUtil.showNativeAd_120(this, true);
			AdmobNativeAdvanceUtils.refreshAdMain(this, 1);
			btUpdateVersion.setVisibility(View.VISIBLE);
		} else {
			AdmobUtils.hideAdsNative(this);
			btUpdateVersion.setVisibility(View.GONE);
		}
		// Whichever branch ran above, the new-app button ends up hidden after this line.
		btUpdateVersion.setVisibility(View.GONE);

		viewPager = (ViewPager) findViewById(R.id.setting_layout_viewpager);

		adapter = new PanelSettingPagerAdapter(getSupportFragmentManager());

		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);
		findViewById(R.id.panel_setting_layout_back_container).setOnClickListener(onClickListener);
		setTextFont();
	}
	public void setTextFont(){
		((TextView) findViewById(R.id.tvTitle)).setTypeface(MainActivity.type_Roboto_Medium);
	}
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {

			switch (view.getId()) {
				// This screen calls MainActivity.newApps, where the other settings screens call
				// newAppsSub.
				case R.id.bt_new_app:
					MainActivity.newApps(PanelSettingActivity.this);
					break;
				case R.id.panel_setting_layout_back_container:
					finish();
					ActivityAnim.slideOut(PanelSettingActivity.this);
					break;
			}
		}
	};


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		ActivityAnim.slideOut(this);
	}

	/**
	 * The null check means refresh does nothing if it is called before onCreate has built the
	 * adapter.
	 */
	public void refresh(){
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
	}
}
