package com.lornerex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.lornerex.activity.MainActivity;
import com.lornerex.adapter.ActionSelectAdapter;
import com.lornerex.constant.ACTION;
import com.teen.asasitivetouch.lornerex.R;

public class SelectActionDialog extends Dialog {

    private OnActionSelected mOnActionSelected;

    /**
     * type is passed to ACTION.getActionList to choose which actions are listed.
     */
    public SelectActionDialog(Context context, final int type) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.select_action_layout);
        TextView txtTitle = (TextView) findViewById(R.id.select_action_tv_title);
        txtTitle.setTypeface(MainActivity.type_Roboto_Medium);
        GridView gv = (GridView) findViewById(R.id.select_action_gv_icon);
        ActionSelectAdapter adapter = new ActionSelectAdapter(context, 0, ACTION.getActionList(type));
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // pos is a position in the list chosen by type. The receiver must map it through
                // that same list. The listener must be set before any tap.
                mOnActionSelected.onActionSelected(pos);
                dismiss();
            }
        });
        show();
    }

    public interface OnActionSelected {
        public void onActionSelected(int position);
    }

    public void setOnActionSelected(OnActionSelected onActionSelected) {
        this.mOnActionSelected = onActionSelected;
    }
}
