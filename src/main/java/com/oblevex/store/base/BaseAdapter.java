/*
 * RecyclerView adapter that keeps a list of view models and hands each one to a BaseViewHolder for
 * display; setItems replaces the list, and appendItems grows it and tells the view which range was
 * inserted.
 */
package com.oblevex.store.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.List;

public abstract class BaseAdapter<ViewModel> extends RecyclerView.Adapter {

    public Context context;
    public LayoutInflater inflater;
    public List<ViewModel> items;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder made by a subclass must be a BaseViewHolder, or this cast fails at bind
        // time.
        bindItem((BaseViewHolder<ViewModel>) holder, position);
    }

    public void bindItem(BaseViewHolder<ViewModel> holder, int position) {
        // The item is looked up by the holder's current adapter position, while the position
        // passed in is forwarded unchanged.
        holder.bindItem(items.get(holder.getAdapterPosition()), position);
    }

    public BaseAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replace Items
     */
    public void setItems(List<ViewModel> list) {
        // The list is kept by reference, so appendItems later adds to the caller's own list.
        items = list;
        notifyDataSetChanged();
    }

    /**
     * Append Items
     */
    public void appendItems(List<ViewModel> list) {
        // Requires a prior setItems with a non-null list that can grow; the new range starts at
        // the old size, for example 10 old plus 5 new notifies positions 10 to 14.
        int start = items.size();
        items.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

}
