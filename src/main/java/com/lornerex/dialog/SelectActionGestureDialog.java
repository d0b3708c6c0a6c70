/*
 * Shows a grid of gesture actions from ACTION.getActionGestureList() and reports the tapped
 * position together with the viewID passed in, so one listener can serve several views. The dialog
 * shows itself at construction. The listener is therefore set afterwards and must be in place
 * before the first tap.
 */
package com.lornerex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.lornerex.activity.MainActivity;
import com.lornerex.adapter.ActionSelectAdapter;
import com.lornerex.constant.ACTION;
import com.teen.asasitivetouch.lornerex.R;

public class SelectActionGestureDialog extends Dialog {

    private OnActionSelected mOnActionSelected;

    public SelectActionGestureDialog(Context context, final int viewID) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.select_action_layout);
        TextView txtTitle = (TextView) findViewById(R.id.select_action_tv_title);
        txtTitle.setTypeface(MainActivity.type_Roboto_Medium);
        GridView gv = (GridView) findViewById(R.id.select_action_gv_icon);
        // getActionGestureList() is called once for logging and again for the adapter. The
        // position sent back indexes the list given to the adapter.
        Log.d("TEST", "Action list : " + ACTION.getActionGestureList().size());
        ActionSelectAdapter adapter = new ActionSelectAdapter(context, 0, ACTION.getActionGestureList());
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // viewID is captured from the constructor, so each dialog sends back the id it was
                // opened for.
                mOnActionSelected.onActionSelected(viewID, pos);
                dismiss();
            }
        });
        show();
    }

    public interface OnActionSelected {
        public void onActionSelected(int viewID, int position);
    }

    public void setOnActionSelected(OnActionSelected onActionSelected) {
        this.mOnActionSelected = onActionSelected;
    }
}
