/*
 * Plain holder for one app in the share list: package name, label and icon, with public fields and
 * matching accessors, filled by the share activity's app adapter.
 */
package com.daldevel.ui.share;

import android.graphics.drawable.Drawable;

public class AppInfo2 {

    public String packageName;
    public String label;
    public Drawable icon;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
