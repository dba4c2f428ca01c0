/*
 * Base list row whose identity is its key string; checked holds selection state and has no part in
 * equality.
 */
package com.daldevel.ui.base2;

import com.daldevel.recyclerviewlibary.data.ViewItem;

public abstract class BaseItem<D> implements ViewItem<D> {
    public String key;
    public boolean checked;

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final BaseItem baseItem = (BaseItem) o;

        // A null key on this item throws NullPointerException here and in hashCode.
        return key.equals(baseItem.key);

    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }
}
