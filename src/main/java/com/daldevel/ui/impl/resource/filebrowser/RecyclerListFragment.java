/*
 * Lists storage locations pushed by a HomeDialogPresenter. Each showDialog call appends one row
 * with an icon, a title, and the total and free size of its path. Tapping a row sends the path and
 * the row position to setCurrentLocation. The presenter is asked to load once the activity is
 * created, and to removeMissingFiles on every start.
 */
package com.daldevel.ui.impl.resource.filebrowser;

import android.content.Context;
import android.os.Bundle;
import android.os.StatFs;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldevel.recyclerviewlibary.BaseListAdapter;
import com.daldevel.recyclerviewlibary.ExcludeIdDividerDecoration;
import com.daldevel.recyclerviewlibary.LayoutManagers;
import com.daldevel.ui.R;
import com.daldevel.ui.base.ViewListener;
import com.daldevel.ui.nav.home.HomeDialogView;
import com.daldevel.ui.core.BaseFragment;
import com.daldevel.ui.util.FileUtils;

import java.io.File;

public class RecyclerListFragment extends BaseFragment implements HomeDialogView{

    private StorageAdapter adapter;

    private RecyclerView recyclerView;

    private HomeDialogView.HomeDialogPresenter listener;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateView(inflater, container, R.layout.recycler_list);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new StorageAdapter(getActivity());
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(LayoutManagers.createVerticalLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new ExcludeIdDividerDecoration(getActivity()));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter is called here, after onViewCreated has built the adapter that showDialog
        // writes into.
        if(listener != null){
            listener.onViewDidLoad(getActivity());
        }
    }

    @Override
    public void showDialog(int id, String text, String desc) {
        // The id argument is used as the icon resource and desc as the storage path. Repeated
        // calls add repeated rows.
        ItemData item = new ItemData(id, text, desc);
        adapter.addItem(item);
    }

    @Override
    public void setViewListener(ViewListener viewListener) {
        this.listener = (HomeDialogView.HomeDialogPresenter) viewListener;
    }

    @Override
    public void setupInteraction() {
    }

    @Override
    public void onStart() {
        super.onStart();
        if(this.listener != null){
            // Runs on every start, including the first.
            listener.removeMissingFiles();
        }
    }

    /**
     * Holds one row: the icon resource, the label and the path used for both the size query and
     * the click.
     */
    private static class ItemData {
        int iconRes;
        String title;
        String path;

        public ItemData(int iconRes, String title, String path){
            this.iconRes = iconRes;
            this.title = title;
            this.path = path;
        }
    }

    private class StorageAdapter extends BaseListAdapter{

        public StorageAdapter(Context mContext){
            super(mContext);
        }

        @Override
        public StorageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createStorageHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindStorageHolder((StorageViewHolder) holder, position);
        }

        public StorageViewHolder createStorageHolder(ViewGroup parent, int viewType) {
            return StorageViewHolder.create(parent);
        }

        public void bindStorageHolder(final StorageViewHolder holder, int position) {
            // The item is looked up by the holder's current adapter position, not by the position
            // argument.
            final ItemData item = (ItemData) getItem(holder.getAdapterPosition());
            holder.iconView.setImageResource(item.iconRes);
            File file = new File(item.path);
            // StatFs is queried on every bind, so the sizes are current each time a row is shown.
            // An unreadable path (e.g. a card removed since listing) shows sizes of zero.
            long totalSize = 0;
            long freeSize = 0;
            try {
                StatFs stat = new StatFs(file.getAbsolutePath());
                long blockSize = stat.getBlockSize();
                // blockSize is a long, so these products are computed in long. Only
                // IllegalArgumentException is caught.
                totalSize = blockSize * stat.getBlockCount();
                freeSize = blockSize * stat.getFreeBlocks();
            } catch (IllegalArgumentException e) {
            }

            // storage_desc receives the total size first, then the free size, each formatted by
            // FileUtils.formatFileSize.
            final String desc = getString(R.string.storage_desc, FileUtils.formatFileSize(totalSize), FileUtils.formatFileSize(freeSize));
            holder.descText.setText(desc);
            holder.titleText.setText(item.title);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position is read at click time, so it matches where the row sits
                        // when tapped.
                        listener.setCurrentLocation(item.path, holder.getAdapterPosition());
                    }
                }
            });
        }
    }

    private static class StorageViewHolder extends RecyclerView.ViewHolder{

        ImageView iconView;

        TextView titleText, descText;

        public StorageViewHolder(View v){
            super(v);
            iconView = (ImageView) v.findViewById(R.id.image);
            titleText = (TextView) v.findViewById(R.id.title);
            descText = (TextView) v.findViewById(R.id.desc);
        }

        public static StorageViewHolder create(ViewGroup parent){
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.view_file_item, parent, false);
            return new StorageViewHolder(view);
        }
    }
}
