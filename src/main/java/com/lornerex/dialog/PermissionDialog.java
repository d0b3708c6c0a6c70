/*
 * Shows itself as soon as it is built: a reminder that cannot be cancelled and that reuses the
 * dialog_deactive layout with permission texts. OK asks MainActivity to run checkPermission()
 * before dismissing; cancel only dismisses.
 */
package com.lornerex.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lornerex.activity.MainActivity;
import com.teen.asasitivetouch.lornerex.R;

public class PermissionDialog extends Dialog {

    private MainActivity mContext;

    public PermissionDialog(MainActivity context, int theme) {
        super(context, theme);
        this.mContext = context;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_deactive);
        // Back presses and outside taps are disabled, so the user must pick one of the buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        TextView btCancel = (TextView) findViewById(R.id.btCancel);
        TextView btOK = (TextView) findViewById(R.id.btOK);
        btOK.setTypeface(MainActivity.type_Roboto_Medium);
        btCancel.setTypeface(MainActivity.type_Roboto_Medium);
        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setTypeface(MainActivity.type_Roboto_Regular);
        // Texts are set by resource id and override the layout defaults that other dialogs share.
        txtTitle.setText(R.string.str_permission_remind);
        btOK.setText(R.string.str_ok);
        btCancel.setText(R.string.str_cancel);
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkPermission() runs first, so anything it starts is launched while this
                // dialog is still attached.
                mContext.checkPermission();
                dismiss();
            }
        });
        show();
    }

}
