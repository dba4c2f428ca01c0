/*
 * Wraps a feed entity with a view type for list display. The view type starts at 10278 and stays
 * there until setViewType changes it.
 */
package com.daltabex.feed.presenter;

import com.daltabex.feed.entity.BaseEntity;

public final class NewsItem {

    private BaseEntity entity;
    private int viewType;

    public final BaseEntity getEntity() {
        return entity;
    }

    public final int getViewType() {
        return viewType;
    }

    public final void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public NewsItem(BaseEntity newsEntity) {
        super();
        entity = newsEntity;
        viewType = 10278;
    }
}
