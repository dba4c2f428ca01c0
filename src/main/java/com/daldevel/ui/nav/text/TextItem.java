/*
 * Text row with a title and subtitle and a fixed view type of 1. Unlike BaseItem, it compares and
 * hashes a null key without throwing: a null key hashes to 0 and equals only another null key.
 */
package com.daldevel.ui.nav.text;

import com.daldevel.ui.base2.BaseItem;

public class TextItem extends BaseItem {

    public String subtitle;

    @Override
    public Object getData() {
        return getSelf();
    }

    public String title;

    @Override
    public int getViewType() {
        return 1;
    }

    public TextItem getSelf() {
        return this;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final TextItem textItem = (TextItem) o;

        return key != null ? key.equals(textItem.key) : textItem.key == null;

    }

    @Override
    public int hashCode() {
        return key != null ? key.hashCode() : 0;
    }


}
