/*
 * Shows a directory browser with two lists: a horizontal path bar of the directories entered so
 * far, and a vertical list of file and directory entries. Both lists are driven by a
 * NavigatorPresenter set through setViewListener. The presenter pushes entries through showFiles
 * or refresh, and path steps through addNavItem or navBack. The fragment reports taps back to it:
 * directory taps go to onItemClick, file taps to onItemCheck, and path-bar taps to refreshTimes
 * with the number of levels dropped. Checked state is read from the presenter whenever a row is
 * bound, so updateItem and updateItems only need to trigger a rebind. getIntentPath picks a
 * starting storage root from environment variables and falls back to a volume found through
 * StorageManager.
 */
package com.daldevel.ui.impl.resource.filebrowser;

import android.content.Context;
import android.os.Bundle;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldevel.recyclerviewlibary.BaseListAdapter;
import com.daldevel.recyclerviewlibary.ExcludeIdDividerDecoration;
import com.daldevel.recyclerviewlibary.RecyclerItemClickListener;
import com.daldevel.recyclerviewlibary.LayoutManagers;
import com.daldevel.recyclerviewlibary.RecyclerViewEmptySupportLayout;
import com.daldevel.recyclerviewlibary.adapter.SimpleAdapter;
import com.daldevel.ui.R;
import com.daldevel.ui.base2.BaseItem;
import com.daldevel.ui.base.ViewListener;
import com.daldevel.ui.nav.NavItem;
import com.daldevel.ui.nav.navigator.NavigatorView;
import com.daldevel.ui.core.BaseFragment;
import com.daldevel.ui.util.FileUtils;
import com.daldevel.view.compat.CheckBoxCompat;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;

public class FileBrowserFragment extends BaseFragment implements NavigatorView{
    private RecyclerView mainRecyclerView;
    private FileListAdapter fileAdapter;
    private NavigatorPresenter viewListener;

    /**
     *  底部返回导航View
     */
    private LinearLayout storageBackLayout;
    /**
     * 路径布局
     */
    private PathAdapter pathAdapter;
    private RecyclerView navRecyclerView;
    private RecyclerView.LayoutManager navLayoutManager;
    private RecyclerViewEmptySupportLayout emptyLayout;
    private int containerId;
    private boolean started;

    @Override
    protected View createView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The parent container's id is kept so getContainerID can report where this fragment is
        // hosted. A null container would throw here.
        containerId = container.getId();
        return inflater.inflate(R.layout.fragment_file_browser, container, false);
    }

    @Override
    public void setViewListener(ViewListener viewListener) {
        this.viewListener = (NavigatorPresenter) viewListener;
    }

    @Override
    public int getContainerID() {
        return containerId;
    }

    @Override
    public void setupInteraction() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        storageBackLayout = (LinearLayout) view.findViewById(R.id.storage_back);
        storageBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bottom back row hands control to the presenter's settings screen instead of
                // removing a path entry.
                viewListener.showSettingsFragment();
            }
        });

        /**
         * 初始化导航View
         */
        navLayoutManager = LayoutManagers.createHorizontalLayoutManager(getActivity());
        pathAdapter = new PathAdapter(getActivity());
        navRecyclerView = (RecyclerView) view.findViewById(R.id.nav_recycler_view);
        navRecyclerView.setLayoutManager(navLayoutManager);
        navRecyclerView.setAdapter(pathAdapter);
        navRecyclerView.addOnItemTouchListener(new NavClickListener());

        mainRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mainRecyclerView.setLayoutManager(LayoutManagers.createVerticalLayoutManager(getActivity()));
        fileAdapter = new FileListAdapter();
        mainRecyclerView.setAdapter(fileAdapter);
        mainRecyclerView.addItemDecoration(new ExcludeIdDividerDecoration(getActivity()));
        mainRecyclerView.addOnItemTouchListener(new FileClickListener());

        emptyLayout = (RecyclerViewEmptySupportLayout) view.findViewById(R.id.empty_support_layout);
        ((ImageView) emptyLayout.getEmptyView().findViewById(R.id.empty_media_image)).setImageResource(R.drawable.ic_empty_file);
        // emptyLayout watches fileAdapter so the empty image and text replace the list while the
        // adapter holds no entries.
        emptyLayout.setAdapter(fileAdapter);
        ((TextView) emptyLayout.getEmptyView().findViewById(R.id.empty_text)).setText(R.string.empty_file);

        // Runs only after both adapters exist, because the presenter answers through showFiles and
        // addNavItem, which use them. It is skipped if no presenter has been set yet.
        if (viewListener != null) {
            viewListener.onViewDidLoad(getActivity());
        }
    }


    @Override
    public String getIntentPath() {
        // EXTERNAL_STORAGE is preferred. If it is unset or its size reads as zero, the secondary
        // path is used if usable; otherwise the result is null. For example, with both variables
        // unset and a removable volume of non-zero size present, that volume's path is returned.
        String externalStorage = System.getenv("EXTERNAL_STORAGE");
        String secondaryStorage = System.getenv("SECONDARY_STORAGE");

        if (secondaryStorage == null || !isUsableStorage(secondaryStorage)) {
            // Passing true asks for the first removable volume.
            secondaryStorage = findStoragePath(getActivity(), true);
        }

        if (externalStorage == null || !isUsableStorage(externalStorage)){
            externalStorage = secondaryStorage != null && isUsableStorage(secondaryStorage) ? secondaryStorage : null;
        }
        return externalStorage;
    }

    // Returns the path to either internal or external memory
    private String findStoragePath(Context c, boolean findExternal) {
        StorageManager sm = (StorageManager) c.getSystemService(Context.STORAGE_SERVICE);
        Class<?> storageVolumeClazz;
        try {
            // The StorageVolume and StorageManager methods are reached by reflection. Any failure,
            // such as a missing method or a failed cast, is caught, printed, and yields null.
            storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");
            Method getPathMethod = storageVolumeClazz.getMethod("getPath");
            Method isRemovableMethod = storageVolumeClazz.getMethod("isRemovable");

            Method getVolumeListMethod = sm.getClass().getMethod("getVolumeList");
            Object result = getVolumeListMethod.invoke(sm);

            final int length = Array.getLength(result);
            String path;
            boolean isRemovable;

            // Returns the first volume, in list order, whose removable flag equals findExternal.
            // If none matches, the loop ends and null is returned.
            for (int i = 0; i < length; i++) {
                Object storageVolumeElement = Array.get(result, i);
                path = (String) getPathMethod.invoke(storageVolumeElement);
                isRemovable = (Boolean) isRemovableMethod.invoke(storageVolumeElement);

                //noinspection ConstantConditions
                if (findExternal == isRemovable) {
                    return path;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * A path counts as usable only when StatFs reports a non-zero total size. The long casts keep
     * the product from overflowing int: 4096 bytes × 8,000,000 blocks is about 32.8e9, far past
     * the int range. An exception, such as StatFs rejecting a missing path, leaves space at 0 and
     * returns false.
     */
    private boolean isUsableStorage(String path) {
        long space = 0;
        try {
            StatFs stat = new StatFs(path);
            space = (long) stat.getBlockSize() * (long) stat.getBlockCount();
        } catch (Exception e) {
            // ignore
        }
        return space != 0;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The first start only sets the flag. Each later start, such as returning from another
        // screen, asks the presenter to updateNavGroup.
        if (!started) {
            started = true;
        } else {
            if (viewListener != null) {
                viewListener.updateNavGroup();
            }
        }
    }

    @Override
    public void addItem(BaseItem item) {

    }

    public void showFiles(List<NavItem> files) {
        // Appends without clearing and without filtering duplicates. refresh is the replacing
        // variant.
        fileAdapter.getItems().addItems(files.toArray(new NavItem[files.size()]));
        fileAdapter.notifyDataSetChanged();
    }

    @Override
    public void refresh(List<NavItem> files) {
        fileAdapter.getItems().clear();
        showFiles(files);
    }

    /**
     * Appends a directory to the path bar and scrolls to it.
     * @param selectedDir the directory to append
     */
    @Override
    public void addNavItem(File selectedDir) {
        pathAdapter.addItem(selectedDir);
        // Scrolls to index count − 1, the entry just appended.
        navLayoutManager.smoothScrollToPosition(navRecyclerView, null, pathAdapter.getItemCount() - 1);
    }

    @Override
    public void navBack() {
        // Removes only the last path entry. Reloading the file list is left to the presenter.
        pathAdapter.removeItem(pathAdapter.getItemCount() - 1);
    }

    @Override
    public void updateItem(int index) {
        fileAdapter.notifyItemChanged(index);
    }

    @Override
    public void updateItems() {
        fileAdapter.notifyDataSetChanged();
    }

    @Override
    public void finish() {
    }

    @Override
    public void showNextGroup() {
    }

    @Override
    public void hideNextGroup() {
    }

    @Override
    public void updateNextGroup(int bytes) {
    }

    @Override
    public void updateAll() {
        fileAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {

    }

    private class NavClickListener extends RecyclerItemClickListener {

        public NavClickListener() {
            super(getActivity());
        }

        @Override
        public void onItemClick(RecyclerView parent, View view, int position) {
            super.onItemClick(parent, view, position);
            // Tapping position p keeps entries 0 to p. With 5 entries, tapping position 1 removes
            // 3 and reports refreshTimes(3). Tapping the last entry removes none and reports 0.
            int deleteCount = pathAdapter.getItemCount() - position - 1;
            for (int i = 0; i < deleteCount; i++) {
                pathAdapter.removeItem(pathAdapter.getItemCount() - 1);
            }

            viewListener.refreshTimes(deleteCount);
        }
    }

    private class FileClickListener extends RecyclerItemClickListener {

        public FileClickListener() {
            super(getActivity());
        }

        @Override
        public void onItemClick(RecyclerView parent, View view, int position) {
            // Directory versus file is decided by checking the filesystem at tap time, not by the
            // row's view type.
            NavItem item = (NavItem) fileAdapter.getItems().getItem(position);
            if (viewListener != null) {
                File file = new File(item.key);
                if (file.isDirectory()) {
                    viewListener.onItemClick(item, position);
                } else {
                    viewListener.onItemCheck(item, position);
                }
            }
        }
    }

    private class FileListAdapter extends SimpleAdapter<NavItem, RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            // View type 1 gets the file row with size, date and checkbox; any other type gets the
            // directory row. onBindViewHolder must branch the same way, or the casts in
            // bindFileInfo and bindFileItem fail.
            if (viewType == 1) {
                View view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.view_receive_file_item, parent, false);
                viewHolder = new FileViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.view_receive_file_dir_item, parent, false);
                viewHolder = new DirViewHolder(view);
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int type = getItemViewType(position);
            if (type == 1) {
                bindFileInfo(holder, position);
            } else {
                bindFileItem(holder, position);
            }
        }
    }

    private static class PathViewHolder extends RecyclerView.ViewHolder {
        TextView pathText;

        public PathViewHolder(View v) {
            super(v);
            pathText = (TextView) v.findViewById(R.id.path);
        }

        public static PathViewHolder create(ViewGroup root) {
            View view = LayoutInflater.from(root.getContext()).inflate(
                    R.layout.view_tab_path_item, root, false);
            PathViewHolder pathViewHolder = new PathViewHolder(view);
            return pathViewHolder;
        }
    }

    private class PathAdapter extends BaseListAdapter {
        public PathAdapter(Context mContext) {
            super(mContext);
        }

        @Override
        public PathViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return PathViewHolder.create(parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindPathHolder((PathViewHolder) holder, position);
        }

        public void bindPathHolder(PathViewHolder holder, int position) {
            // Entry 0 is the storage root and shows a label instead of a file name; which label
            // depends on the presenter's storage type (0 for phone storage).
            if (position == 0) {
                if (viewListener.getStorageType() == 0) {
                    holder.pathText.setText(R.string.ext_storage);
                } else {
                    holder.pathText.setText(R.string.sd_storage);
                }
            } else {
                // Entries after the root are the File objects appended by addNavItem, shown by
                // their last name segment.
                File file = (File) getItem(position);
                holder.pathText.setText(file.getName());
            }
        }
    }

    private static class DirViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;

        public DirViewHolder(View view) {
            super(view);
            this.titleText = (TextView) view.findViewById(R.id.title);
        }
    }

    private static class FileViewHolder extends RecyclerView.ViewHolder {
        TextView titleText, sizeText, dateText, hourText;
        ImageView iconView;
        CheckBoxCompat checkBox;

        public FileViewHolder(View view) {
            super(view);
            this.titleText = (TextView) view.findViewById(R.id.title);
            this.iconView = (ImageView) view.findViewById(R.id.image);
            this.sizeText = (TextView) view.findViewById(R.id.size);
            this.dateText = (TextView) view.findViewById(R.id.date);
            this.hourText = (TextView) view.findViewById(R.id.hour);
            this.checkBox = (CheckBoxCompat) view.findViewById(R.id.check_box);
        }
    }

    /**
     * 绑定文件夹条目
     */
    private void bindFileItem(RecyclerView.ViewHolder holder, int index) {
        // A directory row shows only the name, taken from the entry's key path.
        DirViewHolder dirViewHolder = (DirViewHolder) holder;
        NavItem item = (NavItem) fileAdapter.getItems().getItem(index);
        File file = new File(item.key);
        dirViewHolder.titleText.setText(file.getName());
    }

    private void bindFileInfo(RecyclerView.ViewHolder holder, int index) {
        FileViewHolder fileViewHolder = (FileViewHolder) holder;
        NavItem item = (NavItem) fileAdapter.getItems().getItem(index);
        File file = new File(item.key);

        // java.sql.Date extends java.util.Date, so SimpleDateFormat accepts it. "hh" is a 12-hour
        // clock, and the pattern has no AM/PM marker. A new formatter is built on every bind.
        Date date = new Date(file.lastModified());
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd  hh:mm");
        String dateStr = format.format(date);

        fileViewHolder.dateText.setText(dateStr);
        if (viewListener != null) {
            // The presenter is the source of checked state. Its answer is copied into the item on
            // every bind, so a rebind shows the current selection.
            item.checked = viewListener.isItemChecked(item);
        }

        fileViewHolder.checkBox.setChecked(item.checked);
        // Because the checkbox is not clickable, taps fall through to the row, where
        // FileClickListener routes them to onItemCheck.
        fileViewHolder.checkBox.setClickable(false);

        fileViewHolder.sizeText.setText(FileUtils.formatFileSize(file.length()));
        fileViewHolder.titleText.setText(file.getName());
        FileUtils.setFileIcon(fileViewHolder.iconView, file.getAbsolutePath());
    }

    @Override
    public void onDestroy() {
        // The presenter is told before super.onDestroy. viewListener is dereferenced without a
        // null check here.
        viewListener.onViewWillDisappear(getActivity());
        super.onDestroy();
    }
}
