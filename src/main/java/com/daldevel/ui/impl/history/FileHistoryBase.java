/*
 * Shows a vertical list of grouped file summaries, each row with an icon, a name and a line built
 * from a count and a formatted size, and reports row taps to a FileListListener. onViewCreated
 * builds the adapter, the list and the empty-state view. onActivityCreated links the empty view to
 * the adapter and then fires onViewDidLoad, so showInfo can only be used after onViewCreated has
 * created the adapter. Each onResume asks the listener to refresh, so returning to the screen
 * rebuilds the list.
 */
package com.daldevel.ui.impl.history;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldevel.recyclerviewlibary.BaseRecyclerAdapter;
import com.daldevel.recyclerviewlibary.LayoutManagers;
import com.daldevel.recyclerviewlibary.ListDividerDecoration;
import com.daldevel.recyclerviewlibary.RecyclerViewEmptySupportLayout;
import com.daldevel.ui.R;
import com.daldevel.ui.base.ViewListener;
import com.daldevel.ui.files.FileInfo;
import com.daldevel.ui.files.FileListView;
import com.daldevel.ui.core.BaseFragment;
import com.daldevel.ui.util.FileUtils;

/**
 * Shows grouped history entries. Rows are pushed in by the listener through showInfo.
 */
public class FileHistoryBase extends BaseFragment implements FileListView {

    private RecyclerView recyclerView;
    private GroupAdapter adapter;
    /**
     * Receives onViewDidLoad, onRefresh and row taps; each call is skipped while it is null.
     */
    private FileListListener viewListener;
    private RecyclerViewEmptySupportLayout emptyLayout;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateView(inflater, container, R.layout.recycler_list);
    }

    @Override
    public void showInfo(FileInfo info) {
        adapter.addItem(info);
    }

    /**
     * Only empties the adapter. The listener repopulates it through showInfo.
     */
    @Override
    public void refresh() {
        adapter.clear();
    }

    @Override
    public void setViewListener(ViewListener listener) {
        // The cast requires a FileListListener; any other ViewListener throws ClassCastException.
        this.viewListener = (FileListListener) listener;
    }

    @Override
    public void setupInteraction() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (viewListener != null) {
            // Runs on every resume, including the first, so the rows reflect the current history
            // each time the screen comes back.
            viewListener.onRefresh();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new GroupAdapter(getActivity());
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(LayoutManagers.createVerticalLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // Draws dividers between rows in the vertical direction.
        recyclerView.addItemDecoration(new ListDividerDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        emptyLayout = (RecyclerViewEmptySupportLayout) view.findViewById(R.id.empty_support_layout);
        // Replaces the empty view's picture and text with history-specific ones.
        ImageView emptyImage = (ImageView) emptyLayout.getEmptyView().findViewById(R.id.empty_media_image);
        emptyImage.setImageResource(R.drawable.ic_empty_log);
        TextView emptyText = (TextView) emptyLayout.getEmptyView().findViewById(R.id.empty_text);
        emptyText.setText(R.string.empty_log);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Links the empty view to the adapter here, after onViewCreated has created both, so the
        // empty state follows the item count.
        emptyLayout.setAdapter(adapter);
        if (viewListener != null) {
            viewListener.onViewDidLoad(getActivity());
        }
    }

    private static class GroupViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView title;
        TextView desc;

        public GroupViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.title);
            desc = (TextView) itemView.findViewById(R.id.desc);
        }

        /**
         * Inflates with the parent for layout params but does not attach, because RecyclerView
         * attaches rows itself.
         */
        public static GroupViewHolder create(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_group_item, parent, false);
            return new GroupViewHolder(view);
        }
    }

    private class GroupAdapter extends BaseRecyclerAdapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((GroupViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return onCreateHolder(parent, viewType);
        }

        public GroupAdapter(Context context) {
            super(context);
        }

        public GroupViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            return GroupViewHolder.create(parent);
        }

        /**
         * info.id is used as a drawable resource id; the description formats group_desc with the
         * count and a readable size.
         */
        public void bindHolder(GroupViewHolder holder, final int position) {
            final FileInfo info = (FileInfo) getItem(position);
            holder.icon.setImageResource(info.id);
            holder.desc.setText(getString(R.string.group_desc, info.count, FileUtils.formatFileSize(info.size)));
            holder.title.setText(info.name);

            // The click reports the position and item as they were when this row was bound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (viewListener != null) {
                        viewListener.onFileSelected(position, info);
                    }
                }
            });
        }

    }
}
