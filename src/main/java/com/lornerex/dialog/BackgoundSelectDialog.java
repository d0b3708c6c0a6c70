/*
 * Shows a grid of colours from the application's colour list, passing selectedInx to the adapter,
 * and reports the tapped position to a DialogSelectListener before closing. The constructor calls
 * show() itself and then swaps the content view. The caller therefore sets the listener
 * afterwards, and it must be in place before the first tap.
 */
package com.lornerex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.lornerex.LorneRexApplication;
import com.lornerex.activity.MainActivity;
import com.lornerex.adapter.ColorAdapter;
import com.lornerex.datamodel.DialogSelectListener;
import com.teen.asasitivetouch.lornerex.R;

public class BackgoundSelectDialog extends Dialog {

    private DialogSelectListener dialogSelectListener;

    public BackgoundSelectDialog(Context context, int theme, int selectedInx) {
        super(context, theme);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().getAttributes().windowAnimations = R.style.DialogActivityAnimation;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.theme_activity_layout);
        setCanceledOnTouchOutside(true);
        show();
        mApp = (LorneRexApplication) context.getApplicationContext();
        // Replaces the layout set before show(), so the title and grid ids below must belong to
        // color_activity_layout.
        setContentView(R.layout.color_activity_layout);
        TextView txtTitle = (TextView) findViewById(R.id.color_title);
        txtTitle.setTypeface(MainActivity.type_Roboto_Medium);

        GridView gv = (GridView) findViewById(R.id.theme_activity_gv_icon);
        ColorAdapter adapter = new ColorAdapter(context, 0, mApp.getColorList(), selectedInx);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // dialogSelectListener is null until setDialogSelectListener is called, so a tap
                // before then throws NullPointerException. pos indexes the colour list given to
                // the adapter.
                dialogSelectListener.onSelected(pos);
                dismiss();
            }
        });
    }

    private LorneRexApplication mApp;

    public void setDialogSelectListener(DialogSelectListener dialogSelectListener) {
        this.dialogSelectListener = dialogSelectListener;
    }

}
