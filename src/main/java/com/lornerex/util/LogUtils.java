/*
 * Debug helper that writes one Log.d line per slot of an action list, so a layout with empty slots
 * can be inspected.
 */
package com.lornerex.util;

import android.util.Log;

import com.lornerex.datamodel.ActionItem;

import java.util.List;

public class LogUtils {

    /**
     * Logs each slot's name, or "null" for an empty slot.
     */
    public static void showLogList(String tag, List<ActionItem> list) {
        for (ActionItem item : list) {
            // The list may hold null slots, so the name is read only from a non-null item.
            Log.d(tag, item == null ? "null" : item.getName());
        }
    }
}
