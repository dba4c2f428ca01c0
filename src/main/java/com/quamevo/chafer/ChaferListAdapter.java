package com.quamevo.chafer;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldevel.newdiscovery.R;
import com.quamevo.api.chafer.CFITNews;
import com.quamevo.api.chafer.CFItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of one news tab: news with one image or none, news with three images or more (icon rows),
 * and a progress row at the end while the next page loads.
 */
final class ChaferListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_NEWS = 0;
    private static final int TYPE_ICON = 1;
    private static final int TYPE_PROGRESS = 2;

    private final LayoutInflater inflater;
    private final List<CFItem> items = new ArrayList<>();
    private boolean progress;
    private ChaferFragment.OnItemClickListener listener;

    ChaferListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    void setOnItemClickListener(ChaferFragment.OnItemClickListener listener) {
        this.listener = listener;
    }

    void setData(List<CFItem> list) {
        items.clear();
        progress = false;
        if (list != null) items.addAll(list);
        notifyDataSetChanged();
    }

    void addData(List<CFItem> list) {
        if (list == null || list.isEmpty()) return;
        int start = items.size();
        items.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    void addProgress() {
        if (progress) return;
        progress = true;
        notifyItemInserted(items.size());
    }

    void delProgress() {
        if (!progress) return;
        progress = false;
        notifyItemRemoved(items.size());
    }

    /**
     * Called when the page is destroyed: no banner row is served, so this lets go of the click
     * listener the page set.
     */
    void destoryBanner() {
        listener = null;
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= items.size()) return TYPE_PROGRESS;
        CFItem item = items.get(position);
        if (item instanceof CFITNews && ((CFITNews) item).images != null
                && ((CFITNews) item).images.length >= ChaferIconHolder.ICONS) {
            return TYPE_ICON;
        }
        return TYPE_NEWS;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_ICON:
                return new ChaferIconHolder(inflater.inflate(R.layout.chafer_item_icon, parent, false));
            case TYPE_PROGRESS:
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.chafer_item_progress, parent, false)) {
                };
            default:
                return new ChaferNewsHolder(inflater.inflate(R.layout.chafer_item_news, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof ChaferNewsHolder)) return;
        final CFItem item = items.get(position);
        ChaferNewsHolder newsHolder = (ChaferNewsHolder) holder;
        if (item instanceof CFITNews) {
            newsHolder.bind((CFITNews) item);
        } else {
            newsHolder.titleView.setText(item.title);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (listener != null && pos != RecyclerView.NO_POSITION) listener.onItemClicked(pos, items.get(pos));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size() + (progress ? 1 : 0);
    }
}
