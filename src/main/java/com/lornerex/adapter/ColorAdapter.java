/*
 * Shows each ARGB colour as a freshly drawn round swatch in item_color cells and marks one
 * position with a check. The selected index is fixed at construction, so a new pick needs a new
 * adapter.
 */
package com.lornerex.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.teen.asasitivetouch.lornerex.R;

import java.util.List;

/**
 * Grid of background colours: one round swatch per ARGB colour; the entry at selectedIndex
 * carries a check mark.
 */
public class ColorAdapter extends ArrayAdapter<Integer> {

    /**
     * -1, or any other value outside the list, marks no swatch.
     */
    private int mSelectedIndex;

    public ColorAdapter(Context context, int resource, List<Integer> colours, int selectedIndex) {
        super(context, resource, colours);
        mSelectedIndex = selectedIndex;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_color, parent, false);
        }
        // A new oval on every bind, filled with the colour int; 0xFF3F51B5, for example, is drawn
        // fully opaque.
        GradientDrawable swatch = new GradientDrawable();
        swatch.setShape(GradientDrawable.OVAL);
        swatch.setColor(getItem(position));
        ((ImageView) convertView.findViewById(R.id.item_color_swatch)).setImageDrawable(swatch);
        // Visibility is set in both directions, because a recycled cell may still show the check
        // from another position.
        convertView.findViewById(R.id.item_color_check)
                .setVisibility(position == mSelectedIndex ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
