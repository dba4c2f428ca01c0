/*
 * Lets a caller decide, for each feed entity of type T, whether to remove it.
 */
package com.daltabex.feed.ad;

import com.daltabex.feed.entity.BaseEntity;

public interface AdFilter<T extends BaseEntity> {
    boolean shouldRemove(T item);
}
