/*
 * Shows a rate-the-app prompt as a system overlay window, so it can be opened from any Context,
 * not only an activity. Exit only closes it. Never records the rated flag so the prompt is not
 * asked for again. Rate opens this package's store page, thanks the user and records the same
 * flag. The dialog is shown as soon as it is built.
 */
package com.lornerex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.lornerex.LorneRexApplication;
import com.lornerex.database.AppPreferencesUtils;
import com.lornerex.util.ToastUtils;
import com.lornerex.util.Utils;
import com.teen.asasitivetouch.lornerex.R;

public class ExitDialog extends Dialog {

    private Context mContext;
    private LorneRexApplication mApp;

    public ExitDialog(Context context) {
        super(context, android.R.style.Theme_Holo_Dialog_NoActionBar);

        this.mContext = context;
        mApp = (LorneRexApplication) context.getApplicationContext();

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With no activity window behind it, the dialog needs an overlay window type. From Android
        // 8.0 (API 26) apps must use TYPE_APPLICATION_OVERLAY instead of TYPE_SYSTEM_ALERT, and
        // both types need the overlay permission.
        if (!Utils.isAndroid26()) {
            getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        } else {
            getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }
        setContentView(R.layout.rate_dialog);
        setCanceledOnTouchOutside(true);
        TextView btExit = (TextView) findViewById(R.id.btExit);
        TextView btNever = (TextView) findViewById(R.id.btNever);
        TextView btRate = (TextView) findViewById(R.id.btRate);
        btExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btNever.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPreferencesUtils.setRated(mContext, true);
                dismiss();
            }
        });

        btRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String appPackageName = mContext.getPackageName(); // getPackageName() from Context or Activity object
                Intent intent = new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                // NEW_TASK is needed because mContext may not be an activity, and starting an
                // activity from a non-activity context without this flag throws.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                ToastUtils.showToast(mContext, "Thank for your rating and comment :)", Toast.LENGTH_LONG);
                // The app is marked as rated right after the store is launched, whether or not the
                // user actually rates it.
                AppPreferencesUtils.setRated(mContext, true);
                dismiss();
            }
        });

        show();
    }

}
