/*
 * Shows a grid of the application's theme list, passes the tapped position to a
 * DialogSelectListener, then closes. The constructor shows the dialog before the grid is filled.
 * The caller therefore sets the listener afterwards, and it must be set before the first tap.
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
import com.lornerex.adapter.ThemeAdapter;
import com.lornerex.datamodel.DialogSelectListener;
import com.teen.asasitivetouch.lornerex.R;

public class IconSelectDialog extends Dialog {

    private DialogSelectListener dialogSelectListener;

    public IconSelectDialog(Context context, int theme) {
        super(context, theme);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().getAttributes().windowAnimations = R.style.DialogActivityAnimation;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.theme_activity_layout);
        setCanceledOnTouchOutside(true);
        show();
        mApp = (LorneRexApplication) context.getApplicationContext();
        // Sets the same layout again after show(), and the title and grid are looked up in this
        // newest content.
        setContentView(R.layout.theme_activity_layout);
        TextView txtTitle = (TextView) findViewById(R.id.icon_title);
        txtTitle.setTypeface(MainActivity.type_Roboto_Medium);

        GridView gv = (GridView) findViewById(R.id.theme_activity_gv_icon);
        ThemeAdapter adapter = new ThemeAdapter(context, 0, mApp.getThemeList());
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // pos indexes mApp.getThemeList() as given to the adapter, so the receiver must
                // read that same list to map it. A tap before setDialogSelectListener throws
                // NullPointerException.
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
