/*
 * Mutable value for one panel action. The action id, label and icon are fixed at construction,
 * while checked is changed by the Controller refreshers and read back to draw the toggle state.
 * The shorter constructors chain to the full one with checked set to 0 and no package.
 */
package com.lornerex.datamodel;

import android.graphics.drawable.Drawable;

/**
 * One action of a panel or gesture. checked holds the toggle state (0 off, 1 on, or a mode for
 * sound and brightness); packageName is set for app shortcuts (ACTION.LAUNCH_APP_KEY).
 */
public class ActionItem {
    private int action;
    private String name;
    private Drawable icon;
    /**
     * For two-state toggles this is 0 or 1; SOUND_MODE holds the ringer mode, 0 to 2.
     */
    private int checked;
    private String packageName;

    public ActionItem(int action, String name, Drawable icon) {
        this(action, name, icon, 0);
    }

    public ActionItem(int action, String name, Drawable icon, int checked) {
        this(action, name, icon, checked, null);
    }

    public ActionItem(int action, String name, Drawable icon, int checked, String packageName) {
        this.action = action;
        this.name = name;
        this.icon = icon;
        this.checked = checked;
        this.packageName = packageName;
    }

    public int getAction() {
        return action;
    }

    public String getName() {
        return name;
    }

    public Drawable getIcon() {
        return icon;
    }

    /**
     * Returns the int state, not a boolean; the refreshers treat 0 as off and any other value as
     * on.
     */
    public int isChecked() {
        return checked;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }

    public String getPackageName() {
        return packageName;
    }
}
