/*
 * Builds, without showing, a notice dialog whose three body lines are written as HTML in the
 * layout and rendered here. Neither button dismisses the dialog; each only forwards to the
 * OnDialogClickListener given at construction. The caller therefore decides when to close it and
 * must call show() itself.
 */
package com.lornerex.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lornerex.activity.MainActivity;
import com.teen.asasitivetouch.lornerex.R;

public class LockScreenNoticeDialog extends Dialog {

    private Activity mContext;
    /**
     * Must not be null, since both buttons call it without a check.
     */
    private OnDialogClickListener mOnDialogClickListener;

    public LockScreenNoticeDialog(Activity context, OnDialogClickListener onDialogClickListener) {
        super(context, android.R.style.Theme_Holo_Dialog_NoActionBar);
        this.mContext = context;
        this.mOnDialogClickListener = onDialogClickListener;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_lock_notice);
        TextView btCancel = (TextView) findViewById(R.id.btCancel);
        TextView btOK = (TextView) findViewById(R.id.btOK);
        btOK.setTypeface(MainActivity.type_Roboto_Medium);
        btCancel.setTypeface(MainActivity.type_Roboto_Medium);
        TextView txtTitle = (TextView) findViewById(R.id.title);
        txtTitle.setTypeface(MainActivity.type_Roboto_Medium);
        TextView title1 = (TextView) findViewById(R.id.title_1);
        title1.setTypeface(MainActivity.type_Roboto_Regular);
        TextView title2 = (TextView) findViewById(R.id.title_2);
        title2.setTypeface(MainActivity.type_Roboto_Regular);
        TextView title3 = (TextView) findViewById(R.id.title_3);
        title3.setTypeface(MainActivity.type_Roboto_Regular);
        // Each line's layout text is read as a plain string and parsed again with Html.fromHtml so
        // its markup is rendered. Any spans already on the text are dropped by toString().
        title1.setText(Html.fromHtml(title1.getText().toString()));
        title2.setText(Html.fromHtml(title2.getText().toString()));
        title3.setText(Html.fromHtml(title3.getText().toString()));
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnDialogClickListener.onCancel();
            }
        });

        btOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnDialogClickListener.onConfirm();
            }
        });
    }

    /**
     * Callback pair for the two buttons; implementers must close the dialog themselves if they
     * want it gone.
     */
    public interface OnDialogClickListener {
        public void onConfirm();

        public void onCancel();
    }
}
