/*
 * Abstract RecyclerView adapter backed by a SectionList: the item count and each row's view type
 * come from that list, where every section header is a row followed by its visible items.
 */
package com.daldevel.recyclerviewlibary.adapter;

import android.support.v7.widget.RecyclerView;

import com.daldevel.recyclerviewlibary.data.ListItem;
import com.daldevel.recyclerviewlibary.data.SectionList;
import com.daldevel.recyclerviewlibary.data.ViewItem;

public abstract class SectionAdapter<S extends ListItem, T extends ViewItem, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private SectionList<S, T> sections = new SectionList<>();

    @Override
    public int getItemCount() {
        return sections.countItems();
    }

    @Override
    public int getItemViewType(int position) {
        // Headers and items share one position space, and a position past countItems makes the
        // list lookup throw.
        return sections.getItem(position).getViewType();
    }

    public SectionList<S, T> getSections() {
        return sections;
    }
}
