/*
 * Row hooks that NewsAdapter calls: bind from onBindViewHolder, onRecycled from onViewRecycled.
 */
package com.daltabex.feed.adapter.holder;

import com.daltabex.feed.entity.BaseEntity;

public interface ItemViewCallback {

    void bind(BaseEntity newsEntity, int position);

    void onRecycled(int position);

}
