/*
 * Asks the user, from SettingActivity, to confirm deactivation, and shows itself as soon as it is
 * built. OK calls the activity's deactiveApp() and then dismisses; cancel only dismisses. The
 * layout's own title and button texts are kept, since none are set here.
 */
package com.lornerex.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lornerex.activity.MainActivity;
import com.lornerex.activity.SettingActivity;
import com.teen.asasitivetouch.lornerex.R;

public class DeactiveDialog extends Dialog {

    private SettingActivity mContext;

    /**
     * The dialog is shown as soon as it is built.
     */
    public DeactiveDialog(SettingActivity context, int theme) {
        super(context, theme);
        this.mContext = context;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_deactive);
        TextView btCancel = (TextView) findViewById(R.id.btCancel);
        TextView btOK = (TextView) findViewById(R.id.btOK);
        btOK.setTypeface(MainActivity.type_Roboto_Medium);
        btCancel.setTypeface(MainActivity.type_Roboto_Medium);
        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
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
                // deactiveApp() runs before dismiss(), so the activity does its work while the
                // dialog is still attached.
                mContext.deactiveApp();
                dismiss();
            }
        });

        show();
    }
}
