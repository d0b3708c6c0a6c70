/*
 * Confirmation dialog built and displayed entirely in its constructor, so creating an instance is
 * enough to show it. OK calls uninstallApp on the owning SettingActivity and then closes the
 * dialog.
 */
package com.lornerex.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lornerex.activity.MainActivity;
import com.lornerex.activity.SettingActivity;
import com.teen.asasitivetouch.lornerex.R;

/**
 * Confirmation dialog that shows itself from its constructor. OK asks SettingActivity to uninstall
 * the app; Cancel only closes the dialog.
 */
public class UninstallDialog extends Dialog {

    private SettingActivity mContext;

    public UninstallDialog(SettingActivity context, int theme) {
        super(context, theme);
        mContext = context;
        // requestWindowFeature must come before setContentView, or Android throws when the content
        // is already set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.uninstall_dialog);

        TextView btnCancel = (TextView) findViewById(R.id.btCancel);
        TextView btnOK = (TextView) findViewById(R.id.btOK);
        
        btnOK.setTypeface(MainActivity.type_Roboto_Medium);
        btnCancel.setTypeface(MainActivity.type_Roboto_Medium);
        
        TextView txt_uninstall_Title = (TextView) findViewById(R.id.txt_uninstall_Title);
        txt_uninstall_Title.setTypeface(MainActivity.type_Roboto_Regular);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // uninstallApp runs before dismiss, so the request is made while the dialog is
                // still attached to its activity.
                mContext.uninstallApp();
                dismiss();
            }
        });
        show();
    }
}
