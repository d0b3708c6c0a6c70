/*
 * Shows each drawable resource id as one image in item_theme cells, in list order, so a grid
 * position equals the theme index stored by LorneRexApplication.
 */
package com.lornerex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.teen.asasitivetouch.lornerex.R;

import java.util.List;

/**
 * Grid of icon themes: one image per drawable id, in the order of the list.
 */
public class ThemeAdapter extends ArrayAdapter<Integer> {

    public ThemeAdapter(Context context, int resource, List<Integer> drawables) {
        super(context, resource, drawables);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_theme, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.item_theme_icon)).setImageResource(getItem(position));
        return convertView;
    }
}
