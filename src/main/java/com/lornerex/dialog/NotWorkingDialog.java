/*
 * Shows itself as soon as it is built and reuses the dialog_deactive layout with its own texts and
 * a larger title. OK calls MainActivity.autoStartTip(), dismisses, and one second later opens
 * GuildActivity with no animation. Cancel only dismisses.
 */
package com.lornerex.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lornerex.activity.GuildActivity;
import com.lornerex.activity.MainActivity;
import com.teen.asasitivetouch.lornerex.R;

public class NotWorkingDialog extends Dialog {

    private MainActivity mContext;

    public NotWorkingDialog(MainActivity context) {
        super(context, android.R.style.Theme_Holo_Dialog_NoActionBar);
        this.mContext = context;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_deactive);
        // Back presses and outside taps are both disabled, so one of the two buttons must be used
        // to close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        TextView btCancel = (TextView) findViewById(R.id.btCancel);
        TextView btOK = (TextView) findViewById(R.id.btOK);
        btOK.setText(mContext.getString(R.string.text_autostart_dialog_btn_goset));
        btCancel.setText(mContext.getString(R.string.str_cancel));
        btOK.setTypeface(MainActivity.type_Roboto_Medium);
        btCancel.setTypeface(MainActivity.type_Roboto_Medium);
        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText(mContext.getString(R.string.text_reset_initset_dialog_message));
        // The title size is fixed at 20sp here, overriding what the shared layout sets.
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        txtTitle.setTypeface(MainActivity.type_Roboto_Regular);
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.autoStartTip();
                // The Handler is created on the UI thread inside the click, so the delayed start
                // runs there after dismiss() below has already closed the dialog.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(mContext, GuildActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        mContext.startActivity(intent);
                    }
                }, 1000);

                dismiss();
            }
        });
        show();
    }

}
