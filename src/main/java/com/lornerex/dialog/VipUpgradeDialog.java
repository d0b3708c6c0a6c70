/*
 * Offers the VIP upgrade by reusing the rate dialog layout and replacing its title, body and two
 * button labels with VIP strings. The button labelled upgrade closes the dialog and passes the
 * click to MainActivity.onUpgradeAppButtonClicked. The other button only closes it. Unlike
 * UninstallDialog, the constructor does not call show(), so the caller must.
 */
package com.lornerex.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lornerex.activity.MainActivity;
import com.teen.asasitivetouch.lornerex.R;

public class VipUpgradeDialog extends Dialog {

    private MainActivity mContext;

    public VipUpgradeDialog(MainActivity context, int theme) {
        super(context, theme);
        mContext = context;
        // The no-title feature has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.rate_dialog);
        // A tap outside the dialog also cancels it, with the same effect as the cancel button.
        setCanceledOnTouchOutside(true);

        TextView tvRateTitle = (TextView) findViewById(R.id.tvRateTitle);
        TextView tvRateContent = (TextView) findViewById(R.id.tvRateContent);
        TextView btExitApp = (TextView) findViewById(R.id.btExit);
        TextView btRateApp = (TextView) findViewById(R.id.btRate);

        // The view ids still carry the rate dialog's names; btRate becomes the upgrade button and
        // btExit becomes the cancel button.
        tvRateTitle.setText(context.getString(R.string.str_vip_upgrade));
        tvRateContent.setText(context.getString(R.string.str_vip_content));
        btExitApp.setText(context.getString(R.string.str_cancel));
        btRateApp.setText(context.getString(R.string.str_upgrade));

        tvRateTitle.setTypeface(MainActivity.type_Roboto_Medium);
        tvRateContent.setTypeface(MainActivity.type_Roboto_Regular);
        btExitApp.setTypeface(MainActivity.type_Roboto_Medium);
        btRateApp.setTypeface(MainActivity.type_Roboto_Medium);

        btRateApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before MainActivity handles the upgrade, so it is
                // already closing when that handler runs.
                dismiss();
                mContext.onUpgradeAppButtonClicked(v);
            }
        });

        btExitApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }
}
