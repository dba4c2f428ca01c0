/*
 * Base RecyclerView adapter for the movie lists. It owns the item list, offers set, append and a
 * load-more placeholder, and forwards bind and recycle events to MovieViewHolder.bind and unbind.
 * A null list entry is the load-more row and maps to view type 999; every other entry reports its
 * own type, which subclasses turn into holders. The three *VisibleItems methods walk the
 * RecyclerView's attached children and forward stop, resume or pause to each MovieViewHolder. The
 * adapter also registers itself as the click listener of every holder it binds.
 */
package com.daldevel.newdiscovery.movie;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.quamevo.api.moives.MVItem;

import java.util.List;

abstract class MovieBaseAdapter extends RecyclerView.Adapter
        implements MovieViewHolder.ItemClickListener<MovieViewHolder> {
    private List<MVItem> items;
    Context context;
    LayoutInflater inflater;

    MovieBaseAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Stores the caller's list reference as is, so later append and load-more calls change that
     * same list.
     */
    final void setItems(List<MVItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * setItems must have run first, because items is null until then. New rows start at the old
     * size: with 10 items and 5 new ones, positions 10 to 14 are announced.
     */
    final void appendItems(List<MVItem> items) {
        int startPosition = this.items.size();
        this.items.addAll(items);
        notifyItemRangeInserted(startPosition, items.size());
    }

    // a null entry stands for the load-more row
    final void showLoadMore() {
        int startPosition = items.size();
        items.add(null);
        notifyItemInserted(startPosition);
    }

    final void hideLoadMore() {
        // Removes the last entry, which is expected to be the null row added by showLoadMore. The
        // two calls must pair up with nothing appended in between.
        int position = items.size() - 1;
        items.remove(items.size() - 1);
        notifyItemRemoved(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((MovieViewHolder) holder,position);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        unbindItem((MovieViewHolder) holder);
    }

    public void bindItem(MovieViewHolder holder, int position) {
        // Uses getAdapterPosition rather than the position parameter, so both the item and the
        // position handed to bind follow the holder's current adapter position.
        holder.bind(items.get(holder.getAdapterPosition()), holder.getAdapterPosition());
        holder.setItemClickListener(this);
    }

    public void unbindItem(MovieViewHolder holder) {
        // Runs when a holder is recycled, so each row releases what it holds before it is bound to
        // another item.
        holder.unbind(holder.getAdapterPosition());
    }

    @Override
    public int getItemCount() {
        // Before setItems the list is null and the adapter reports no rows.
        return null == items ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        MVItem mvItem = items.get(position);
        // 999 marks the load-more placeholder; MovieListAdapter maps that type to
        // LoadMoreViewHolder.
        return null == mvItem ? 999 : mvItem.type;
    }

    final void stopVisibleItems(RecyclerView list) {
        // Only child views attached to the RecyclerView are visited, so holders that are off
        // screen or cached are skipped; resume and pause below work the same way.
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i);
            if (null == view) continue;
            RecyclerView.ViewHolder holder = list.getChildViewHolder(view);
            if (null != holder && holder instanceof MovieViewHolder) {
                ((MovieViewHolder) holder).onStop();
            }
        }
    }

    final void resumeVisibleItems(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i);
            if (null == view) continue;
            RecyclerView.ViewHolder holder = list.getChildViewHolder(view);
            if (null != holder && holder instanceof MovieViewHolder) {
                 ((MovieViewHolder) holder).onResume();
            }
        }
    }

    final void pauseVisibleItems(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i);
            if (null == view) continue;
            RecyclerView.ViewHolder holder = list.getChildViewHolder(view);
            if (null != holder && holder instanceof MovieViewHolder) {
                ((MovieViewHolder) holder).onPause();
            }
        }
    }

    @Override
    public void onItemClick(int position, MovieViewHolder holder) {
        if (holder instanceof MovieVideoHolder) {
        }
    }
}
