/*
 * Lets the user pick which action runs on a single tap, a double tap and a long press of the
 * floating control. onCreate looks up each stored action, kept under the keys "one_click",
 * "double_click" and "long_press", in ACTION.getActionMap() and shows its name. Tapping a row
 * builds a SelectActionGestureDialog tagged with that row's view id. Its callback returns the id
 * and a list position, and the chosen item's name and action are then shown and saved under the
 * matching key. After each selection, startService sends the foreground start action to
 * LorneRexService if the overlay permission is granted.
 */
package com.lornerex.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornerex.LorneRexApplication;
import com.lornerex.animation.ActivityAnim;
import com.lornerex.constant.ACTION;
import com.lornerex.constant.Constants;
import com.lornerex.datamodel.ActionItem;
import com.lornerex.dialog.SelectActionGestureDialog;
import com.lornerex.service.LorneRexService;
import com.lornerex.util.AdmobNativeAdvanceUtils;
import com.lornerex.util.AdmobUtils;
import com.lornerex.util.AppLovinUtil;
import com.lornerex.util.FbAdsUtil;
import com.teen.asasitivetouch.lornerex.R;

import java.util.HashMap;

public class GestureSettingActivity extends FragmentActivity {

	private LorneRexApplication mApp;
	private TextView tvClickSecond, tvDoubleClickSecond, tvLongClickSecond;
	private HashMap<Integer, String> mapAnimText = new HashMap<Integer, String>();
	private TextView btUpdateVersion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesture_setting_layout);
		btUpdateVersion = (TextView) findViewById(R.id.bt_new_app);
		btUpdateVersion.setOnClickListener(onClickListener);
		Animation zoomShake = AnimationUtils.loadAnimation(this,R.anim.zoom_shake);
		btUpdateVersion.startAnimation(zoomShake);

		mApp = ((LorneRexApplication) getApplicationContext());

		// Same ad gating as DisplaySettingActivity: non-premium users get the native ads and the
		// new-app button, while premium users have the ad area hidden and the button gone.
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

		findViewById(R.id.gesture_click_container).setOnClickListener(onClickListener);
		findViewById(R.id.gesture_double_click_container).setOnClickListener(onClickListener);
		findViewById(R.id.gesture_long_click_container).setOnClickListener(onClickListener);
		findViewById(R.id.display_setting_layout_back_container).setOnClickListener(onClickListener);

		tvClickSecond = (TextView) findViewById(R.id.gesture_click_tv_second);
		tvDoubleClickSecond = (TextView) findViewById(R.id.gesture_double_click_tv_second);
		tvLongClickSecond = (TextView) findViewById(R.id.gesture_long_click_tv_second);


		// Each stored action has to be a key of getActionMap(), because the looked-up item is used
		// directly with no null check.
		tvClickSecond.setText(ACTION.getActionMap().get(mApp.getGestureAction("one_click")).getName());
		tvDoubleClickSecond.setText(ACTION.getActionMap().get(mApp.getGestureAction("double_click")).getName());
		tvLongClickSecond.setText(ACTION.getActionMap().get(mApp.getGestureAction("long_press")).getName());

		((ImageView)findViewById(R.id.gesture_click_icon)).setColorFilter(getResources().getColor(R.color.icon_blue),
				PorterDuff.Mode.MULTIPLY);
		((ImageView)findViewById(R.id.gesture_double_click_icon)).setColorFilter(getResources().getColor(R.color.icon_blue),
				PorterDuff.Mode.MULTIPLY);
		((ImageView)findViewById(R.id.gesture_long_click_icon)).setColorFilter(getResources().getColor(R.color.icon_blue),
				PorterDuff.Mode.MULTIPLY);
		setTextFont();
	}

	public void setTextFont(){
		((TextView) findViewById(R.id.tvTitle)).setTypeface(MainActivity.type_Roboto_Medium);
		((TextView) findViewById(R.id.gesture_click_tv_first)).setTypeface(MainActivity.type_Roboto_Regular);
		((TextView) findViewById(R.id.gesture_click_tv_second)).setTypeface(MainActivity.type_Roboto_Regular);
		((TextView) findViewById(R.id.gesture_double_click_tv_first)).setTypeface(MainActivity.type_Roboto_Regular);
		((TextView) findViewById(R.id.gesture_double_click_tv_second)).setTypeface(MainActivity.type_Roboto_Regular);
		((TextView) findViewById(R.id.gesture_long_click_tv_first)).setTypeface(MainActivity.type_Roboto_Regular);
		((TextView) findViewById(R.id.gesture_long_click_tv_second)).setTypeface(MainActivity.type_Roboto_Regular);
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {

			switch (view.getId()) {

			case R.id.bt_new_app:
				MainActivity.newAppsSub(GestureSettingActivity.this);

				break;

			// The three rows fall through to one case. The row's id is passed into the dialog and
			// comes back as id in onActionSelected, which is how the one callback knows which
			// gesture to update.
			case R.id.gesture_click_container:

			case R.id.gesture_double_click_container:

			case R.id.gesture_long_click_container:
				final SelectActionGestureDialog dialog = new SelectActionGestureDialog(
						GestureSettingActivity.this, view.getId());

				// The dismiss listener is empty, so closing the dialog without picking anything
				// changes nothing.
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialogInterface) {

					}
				});

				dialog.setOnActionSelected(new SelectActionGestureDialog.OnActionSelected() {
					@Override
					public void onActionSelected(int id, int position) {
						// What gets stored is item.getAction(), the value looked up in
						// getActionMap() when the screen opens.
						ActionItem item = ACTION.getActionGestureList().get(position);
						// position indexes getActionGestureList(), so it must fall within that
						// list's size.
						switch (id) {
						case R.id.gesture_click_container:
							tvClickSecond.setText(item.getName());
							mApp.setGestureAction("one_click", item.getAction());

							break;

						case R.id.gesture_double_click_container:
							tvDoubleClickSecond.setText(item.getName());
							mApp.setGestureAction("double_click", item.getAction());
							break;

						case R.id.gesture_long_click_container:
							tvLongClickSecond.setText(item.getName());
							mApp.setGestureAction("long_press", item.getAction());

							break;
						}
						// Runs after every selection, even when id matched none of the three
						// cases.
						startService();
					}
				});

				break;

			case R.id.display_setting_layout_back_container:
				finish();
				ActivityAnim.slideOut(GestureSettingActivity.this);
				break;
			}
		}
	};

	/**
	 * super.onBackPressed runs first and the slide-out transition is applied after it, the same
	 * finish-then-slideOut order the back row uses.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		ActivityAnim.slideOut(this);
	}
	/**
	 * Takes no arguments, so the call inside resolves to the framework's startService(Intent).
	 * Returns early when the overlay permission is missing; the choice has already been saved
	 * either way.
	 */
	public void startService(){
		if(!MainActivity.isSystemAlertPermissionGranted(GestureSettingActivity.this)){
			return;
		}
		Intent startIntent = new Intent(this, LorneRexService.class);
		startIntent.setAction(Constants.INTENT_ACTION.STARTFOREGROUND_ACTION);
		startService(startIntent);
	}
}
