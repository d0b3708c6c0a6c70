/*
 * Builds, but does not show, a confirmation dialog that reuses the dialog_deactive layout with a
 * share prompt and a share-labelled OK button. Both buttons only dismiss the dialog and nothing is
 * shared from here, so the caller must call show().
 */
package com.lornerex.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lornerex.activity.MainActivity;
import com.teen.asasitivetouch.lornerex.R;

public class ConfirmShareDialog extends Dialog {

    private MainActivity mContext;

    public ConfirmShareDialog(Activity context) {
        super(context, android.R.style.Theme_Holo_Dialog_NoActionBar);
        // The context must be a MainActivity, or this cast throws ClassCastException.
        this.mContext = (MainActivity) context;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_deactive);
        TextView btCancel = (TextView) findViewById(R.id.btCancel);
        TextView btOK = (TextView) findViewById(R.id.btOK);
        btOK.setTypeface(MainActivity.type_Roboto_Medium);
        btCancel.setTypeface(MainActivity.type_Roboto_Medium);
        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setTypeface(MainActivity.type_Roboto_Regular);
        // The prompt is fixed in code, while the OK label comes from the str_share resource.
        txtTitle.setText("You need share to Facebook to unlock this icon");
        btOK.setText(context.getString(R.string.str_share));
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


    }
}
