/*
 * Abstract RecyclerView adapter over one flat ItemList: the count is the list size and each row's
 * view type comes from its item.
 */
package com.daldevel.recyclerviewlibary.adapter;

import android.support.v7.widget.RecyclerView;

import com.daldevel.recyclerviewlibary.data.ItemList;
import com.daldevel.recyclerviewlibary.data.ViewItem;

public abstract class SimpleAdapter<T extends ViewItem, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    private ItemList<T> items = new ItemList<>();

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position must lie in 0..size-1, or the list lookup throws.
        return items.getItem(position).getViewType();
    }

    public ItemList<T> getItems() {
        return items;
    }
}
