/*
 * Callback that a selection dialog calls with the index of the chosen entry.
 */
package com.lornerex.datamodel;

/**
 * Receives the position picked in a selection dialog.
 */
public interface DialogSelectListener {
    void onSelected(int pos);
}
