/*
 * Binds ActionItems to item_action_select cells and reuses recycled views when given. Null
 * entries, such as empty saved slots, show a fixed add icon and label.
 */
package com.lornerex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornerex.datamodel.ActionItem;
import com.teen.asasitivetouch.lornerex.R;

import java.util.List;

/**
 * Grid of actions to choose from: icon and name of each item; a null item shows "None" with the
 * add icon.
 */
public class ActionSelectAdapter extends ArrayAdapter<ActionItem> {

    public ActionSelectAdapter(Context context, int resource, List<ActionItem> actions) {
        // The resource id goes to the superclass, but getView always inflates item_action_select,
        // so it does not pick the cell layout.
        super(context, resource, actions);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled view is given. Both the icon and the name are set below
        // on every call, so a reused cell keeps nothing from its last item.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_action_select, parent, false);
        }
        ImageView ivIcon = (ImageView) convertView.findViewById(R.id.item_action_icon);
        TextView tvName = (TextView) convertView.findViewById(R.id.item_action_name);
        ActionItem item = getItem(position);
        if (item == null) {
            ivIcon.setImageResource(R.drawable.action_add_setting);
            // Fixed text, not taken from string resources.
            tvName.setText("None");
        } else {
            ivIcon.setImageDrawable(item.getIcon());
            tvName.setText(item.getName());
        }
        return convertView;
    }
}
