/*
 * Adds nothing to ActionSelectAdapter: layout, binding and the null-item "None" cell all come from
 * there.
 */
package com.lornerex.adapter;

import android.content.Context;

import com.lornerex.datamodel.ActionItem;

import java.util.List;

/**
 * Adapter type of the service's panel lists; it shows each action as ActionSelectAdapter does.
 */
public class ActionAdapter extends ActionSelectAdapter {

    public ActionAdapter(Context context, int resource, List<ActionItem> actions) {
        super(context, resource, actions);
    }
}
