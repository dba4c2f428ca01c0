/*
 * Holds one file in the share list: its path and whether it is checked.
 */
package com.daldevel.ui.share;

public class PhotoItem {

    public String path;
    public boolean checked;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
