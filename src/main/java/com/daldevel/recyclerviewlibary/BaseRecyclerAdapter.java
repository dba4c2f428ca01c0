package com.daldevel.recyclerviewlibary;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of plain objects; subclasses bind the rows. Each change notifies the view.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final Context context;
    private final List<Object> items = new ArrayList<>();

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    public void addItem(Object item) {
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    public void removeItem(Object item) {
        int position = items.indexOf(item);
        if (position >= 0) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Replaces the row equal to item and redraws it.
     */
    public void updateItem(Object item) {
        int position = items.indexOf(item);
        if (position >= 0) {
            items.set(position, item);
            notifyItemChanged(position);
        }
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
