/*
 * Shows a selectable list of history file records and passes every decision to a
 * FileManagerListener. A row tap reports the row's current selected flag and the row itself to
 * onSelectionChanged. Each bind overwrites that flag with canSelect, so the listener, not the row,
 * decides what shows as checked. The listener also controls the bottom bar through showEmpty and
 * hideEmpty, sets the button label through showPage, and calls updateAll to redraw after bulk
 * changes. Each row shows the file name, or an APK's app label, its stored path, a date from a
 * millisecond timestamp string, and the size of the file on disk.
 */
package com.daldevel.ui.impl.history;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldevel.recyclerviewlibary.BaseRecyclerAdapter;
import com.daldevel.recyclerviewlibary.ExcludeIdDividerDecoration;
import com.daldevel.recyclerviewlibary.LayoutManagers;
import com.daldevel.recyclerviewlibary.RecyclerItemClickListener;
import com.daldevel.recyclerviewlibary.RecyclerViewEmptySupportLayout;
import com.daldevel.ui.R;
import com.daldevel.ui.base.ViewListener;
import com.daldevel.ui.files.FileItem;
import com.daldevel.ui.files.FileManagerView;
import com.daldevel.ui.base2.BaseItem;
import com.daldevel.ui.core.BaseFragment;
import com.daldevel.ui.util.FileUtils;
import com.daldevel.view.compat.CheckBoxCompat;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HistoryCheckBase extends BaseFragment implements FileManagerView {

    private RecyclerView recyclerView;
    private FileAdapter adapter;
    /**
     * Receives load, selection, reload and back calls; each call is skipped while it is null.
     */
    private FileManagerListener viewListener;
    private View bottomBar;
    private Button nextButton;
    private Button cancelButton;
    private RecyclerViewEmptySupportLayout emptyLayout;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new FileAdapter(getActivity());
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(new ExcludeIdDividerDecoration(getActivity()));
        recyclerView.setLayoutManager(LayoutManagers.createVerticalLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // Without an item animator, a rebind after a selection change redraws the row in place
        // with no change animation.
        recyclerView.setItemAnimator(null);
        bottomBar = view.findViewById(R.id.bar_view);
        nextButton = (Button) bottomBar.findViewById(R.id.btn_next);
        cancelButton = (Button) bottomBar.findViewById(R.id.btn_cancel);
        cancelButton.setText(R.string.cancel_select);
        // The bar starts hidden until the listener calls showEmpty.
        bottomBar.setVisibility(View.GONE);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (viewListener != null) {
                    // Cancel asks the listener to reload, with the button's text set from
                    // cancel_select.
                    viewListener.onReload();
                }
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (viewListener != null) {
                    // The next button calls onBack, and showPage sets its label.
                    viewListener.onBack();
                }
            }
        });
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity()) {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // Each adapter item must be a BaseItem whose getData() is a FileItem, or the casts
                // throw ClassCastException. The flag passed is the one set at the last bind.
                super.onItemClick(parent, view, position);
                BaseItem item = (BaseItem) adapter.getItem(position);
                FileItem fileItem = (FileItem) item.getData();
                if (viewListener != null) {
                    viewListener.onSelectionChanged(fileItem.selected, item);
                }
            }
        });
        emptyLayout = (RecyclerViewEmptySupportLayout) view.findViewById(R.id.empty_support_layout);
        ImageView emptyImage = (ImageView) emptyLayout.getEmptyView().findViewById(R.id.empty_media_image);
        emptyImage.setImageResource(R.drawable.ic_empty_log);
        TextView emptyText = (TextView) emptyLayout.getEmptyView().findViewById(R.id.empty_text);
        emptyText.setText(R.string.empty_log);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Links the empty view to the adapter after both exist, then tells the listener the view
        // is loaded.
        emptyLayout.setAdapter(adapter);
        if (viewListener != null) {
            viewListener.onViewDidLoad(getActivity());
        }
    }

    @Override
    public void showFile(FileItem info) {
        // Hands the record to the adapter's updateItem.
        adapter.updateItem(info);
    }

    @Override
    public void showEmpty() {
        // Shows the bottom bar; hideEmpty below hides it again.
        bottomBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEmpty() {
        bottomBar.setVisibility(View.GONE);
    }

    @Override
    public void showPage(int size) {
        // Formats clear_count with the given size as the next button's label.
        nextButton.setText(getString(R.string.clear_count, size));
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateView(inflater, container, R.layout.fragment_history_file_list);
    }

    @Override
    public void setViewListener(ViewListener listener) {
        this.viewListener = (FileManagerListener) listener;
    }

    @Override
    public void setupInteraction() {

    }

    @Override
    public void updateAll() {
        // Rebinds every row, which also asks canSelect again for each bound row.
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean isEmpty() {
        // True only when the adapter has no items.
        return adapter.getItemCount() == 0;
    }

    @Override
    public void addItem(BaseItem item) {
        // The item must be a FileItem, or the cast throws ClassCastException.
        adapter.addItem((FileItem) item);
    }

    private static class FileViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView title;
        TextView name;
        TextView date;
        TextView size;
        CheckBoxCompat checkBox;

        public FileViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.image);
            title = (TextView) view.findViewById(R.id.title);
            name = (TextView) view.findViewById(R.id.name);
            date = (TextView) view.findViewById(R.id.date);
            size = (TextView) view.findViewById(R.id.size);
            checkBox = (CheckBoxCompat) view.findViewById(R.id.check_box);
        }

        /**
         * Inflates without attaching, because RecyclerView attaches rows itself.
         */
        public static FileViewHolder create(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_history_record_item, parent,
                    false);
            return new FileViewHolder(view);
        }
    }

    private class FileAdapter extends BaseRecyclerAdapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((FileViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return onCreateHolder(parent, viewType);
        }

        public FileAdapter(Context context) {
            super(context);
        }

        public FileViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            return FileViewHolder.create(parent);
        }

        public void bindHolder(FileViewHolder holder, int position) {
            FileItem info = (FileItem) getItem(position);
            if (viewListener != null) {
                // The listener's answer replaces the stored flag on every bind; with no listener,
                // the stored flag is kept.
                info.selected = viewListener.canSelect(info);
            }
            holder.checkBox.setChecked(info.selected);
            // The box is not clickable, so taps reach the row's item touch listener instead of
            // toggling the box on their own.
            holder.checkBox.setClickable(false);
            // info.key is treated as a file path; its last segment is the default title.
            File file = new File(info.key);
            String title = file.getName();
            String absPath = file.getAbsolutePath();
            // The check is case-sensitive, so a name ending in ".APK" keeps its file name as the
            // title.
            if (absPath.endsWith(".apk")) {
                title = getApkLabel(getActivity(), file);
            }
            holder.title.setText(title);
            // The second line shows info.path as stored, not the path derived from key.
            holder.name.setText(info.path);
            holder.date.setText(formatDate(info.label));
            // Shows "0MB" when the length is 0; File.length also returns 0 when the file is
            // missing.
            String fileSize = "0MB";
            if (file.length() != 0) {
                fileSize = FileUtils.formatFileSize(file.length());
            }
            holder.size.setText(fileSize);
            // Picks the icon from the file's absolute path.
            FileUtils.setFileIcon(holder.icon, file.getAbsolutePath());
        }

        private String formatDate(String lastModify) {
            // label must be a decimal count of milliseconds since the epoch, or Long.valueOf
            // throws NumberFormatException. For example, "60000" gives "1970-01-01 00:01" when the
            // default time zone is UTC.
            Date date = new Date(Long.valueOf(lastModify).longValue());
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String time = format.format(date);
            return time;
        }
    }

    /**
     * Starts from the file name as the fallback, then reads the archive's package info. Setting
     * sourceDir and publicSourceDir to the file lets loadLabel read the label from an uninstalled
     * APK. If parsing fails, the file name is returned.
     */
    public static String getApkLabel(Context context, File file) {
        String appLabel = file.getName();
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageArchiveInfo(file.getAbsolutePath(), 0);
        if (packageInfo != null) {
            ApplicationInfo appInfo = packageInfo.applicationInfo;
            if (appInfo != null) {
                appInfo.sourceDir = file.getAbsolutePath();
                appInfo.publicSourceDir = file.getAbsolutePath();
                appLabel = appInfo.loadLabel(packageManager).toString();
            }
        }

        return appLabel;
    }
}
