/*
 * Shows a promotion dialog over MainActivity as soon as it is built, with no title and no closing
 * on outside touch. One shared click listener serves the whole container and its three buttons.
 * The container and the view button open a fixed store listing. The rate button opens this app's
 * own store listing and records the click on the application object. Cancel finishes the hosting
 * activity instead of only closing the dialog.
 */
package com.lornerex.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lornerex.LorneRexApplication;
import com.lornerex.activity.MainActivity;
import com.lornerex.animation.ActivityAnim;
import com.lornerex.util.ToastUtils;
import com.teen.asasitivetouch.lornerex.R;

public class AdsDialog extends Dialog {

    private MainActivity mContext;
    private LorneRexApplication mApp;

    /**
     * Builds the dialog and shows it immediately. The application context must be an
     * LorneRexApplication, or the cast fails.
     */
    public AdsDialog(MainActivity context, int theme) {
        super(context, theme);
        this.mContext = context;
        this.mApp = (LorneRexApplication) mContext.getApplicationContext();

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_ads);
        setCanceledOnTouchOutside(false);

        // Each id must exist in dialog_ads, because findViewById returns null otherwise and the
        // setTypeface calls below would throw NullPointerException.
        TextView btCancel = (TextView) findViewById(R.id.ads_dialog_btCancle);
        TextView btView = (TextView) findViewById(R.id.ads_dialog_btView);
        TextView btRate = (TextView) findViewById(R.id.ads_dialog_btRate);

        btCancel.setTypeface(MainActivity.type_Roboto_Medium);
        btView.setTypeface(MainActivity.type_Roboto_Medium);
        btRate.setTypeface(MainActivity.type_Roboto_Medium);
        TextView txtTitle = (TextView) findViewById(R.id.ads_dialog_title);
        txtTitle.setTypeface(MainActivity.type_Roboto_Regular);

        TextView txtRateTitle = (TextView) findViewById(R.id.ads_dialog_app_title);
        txtRateTitle.setTypeface(MainActivity.type_Roboto_Regular);

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ads_dialog_main_container);

        // A tap anywhere on the main container acts like the view button, since both ids share one
        // case below.
        linearLayout.setOnClickListener(onClick);
        btCancel.setOnClickListener(onClick);
        btView.setOnClickListener(onClick);
        btRate.setOnClickListener(onClick);

        show();
    }

    /**
     * Dispatches on the clicked view's id. Ids that are not listed fall through the switch and do
     * nothing.
     */
    private View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ads_dialog_main_container:
                case R.id.ads_dialog_btView:
                    // The activity context starts this, so unlike ExitDialog no
                    // FLAG_ACTIVITY_NEW_TASK is needed. If no app can handle the URL,
                    // startActivity throws ActivityNotFoundException, which nothing here catches.
                    Intent viewIntent = new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=booster.optimizer.cleaner"));
                    mContext.startActivity(viewIntent);
                    ActivityAnim.slideIn(mContext);
                    break;
                case R.id.ads_dialog_btCancle:
                    // Cancel ends MainActivity itself instead of calling dismiss() on the dialog.
                    mContext.finish();
                    break;
                case R.id.ads_dialog_btRate:
                    String appPackageName = mContext.getPackageName();
                    Intent rateIntent = new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                    mContext.startActivity(rateIntent);
                    ActivityAnim.slideIn(mContext);
                    ToastUtils.showToast(mContext, "Thank for your rating and comment :)", Toast.LENGTH_LONG);
                    // Only the rate button marks the ads as clicked; container taps and the view
                    // button never call setClickedAds.
                    mApp.setClickedAds();
                    break;
            }
        }
    };


}
