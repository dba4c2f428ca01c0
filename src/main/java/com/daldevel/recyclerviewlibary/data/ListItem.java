package com.daldevel.recyclerviewlibary.data;

/**
 * A row that heads a section and can be expanded (its items shown) or collapsed.
 */
public interface ListItem<T> extends ViewItem<T> {

    boolean isExpanded();

    void setExpanded(boolean expanded);
}
