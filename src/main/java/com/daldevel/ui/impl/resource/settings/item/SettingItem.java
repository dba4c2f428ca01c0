package com.daldevel.ui.impl.resource.settings.item;

import com.daldevel.ui.base2.BaseItem;

/**
 * Equality and hash use only the title. Two items with the same title are equal, and two null
 * titles are equal to each other.
 */
public class SettingItem extends BaseItem {
    public String title;
    public int iconRes;

    @Override
    public Object getData() {
        return self();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SettingItem checkItem = (SettingItem) o;

        return title != null ? title.equals(checkItem.title) : checkItem.title == null;
    }

    @Override
    public int hashCode() {
        return title != null ? title.hashCode() : 0;
    }

    @Override
    public int getViewType() {
        // There is a single view type, so every row uses view_setting_check_item.
        return 0;
    }

    public SettingItem self() {
        return this;
    }
}
