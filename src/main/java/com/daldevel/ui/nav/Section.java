/*
 * Expandable section header in a list. Its identity is the integer passed as key, so equals and
 * hashCode ignore title, selection and expanded state.
 */
package com.daldevel.ui.nav;

import android.util.Pair;

import com.daldevel.recyclerviewlibary.data.ListItem;

public class Section implements ListItem {

    /**
     * Starts as (0, 0L) rather than null.
     */
    public Pair<Integer, Long> lastPosition = new Pair<>(0,0L);
    public String title;
    public boolean selected;
    private boolean expanded;
    private int sectionId;
    private int itemType;

    @Override
    public Object getData() {
        return getSelf();
    }

    public Section(final int key, final boolean expanded, final String title) {
        this.sectionId = key;
        this.expanded = expanded;
        this.title = title;
        // the initial view type follows the initial expanded state
        this.itemType = expanded ? 2 : 3;

    }

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Only the flag changes here. The view type keeps whatever the constructor or setItemType last
     * set, so a caller whose layout must follow the new state has to call setItemType too.
     */
    @Override
    public void setExpanded(final boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public int getViewType() {
        return itemType;
    }

    public Section getSelf() {
        return this;
    }

    public void setItemType(final int type) {
        itemType = type;

    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final Section section = (Section) o;

        return sectionId == section.sectionId;

    }

    @Override
    public int hashCode() {
        // The id itself is the hash, which agrees with equals.
        return sectionId;
    }
}
