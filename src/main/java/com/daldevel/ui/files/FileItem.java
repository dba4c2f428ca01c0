/*
 * Selectable file row that is its own data payload and always reports view type 0. Equality and
 * hash require super.equals to agree and then compare path and label, so the selected flag plays
 * no part.
 */
package com.daldevel.ui.files;

import com.daldevel.ui.base2.BaseItem;

public class FileItem extends BaseItem {

    public String path;
    public String label;
    public boolean selected;

    @Override
    public Object getData() {
        return getItem();
    }

    @Override
    public int getViewType() {
        return 0;
    }

    public FileItem getItem() {
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        FileItem fileItem = (FileItem) o;

        // path and label must be non-null, or equals and hashCode throw NullPointerException.
        return path.equals(fileItem.path) && label.equals(fileItem.label);

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + path.hashCode();
        result = 31 * result + label.hashCode();
        return result;
    }
}
