/*
 * Runs a file browser screen with a horizontal bar of path segments above a vertical list of
 * entries, each keyed by a file path, plus a hidden bottom group with next and cancel buttons.
 * Every decision goes to a NavigatorPresenter. The presenter feeds content back through refresh,
 * addItem, addNavItem, navBack and the update methods. Tapping a directory row calls onItemClick,
 * and tapping a file row calls onItemCheck. Tapping a path segment trims the later segments and
 * asks the presenter to pop the same number of levels. The presenter must be set before
 * initContent for onViewDidLoad to fire, and onDestroy and onBackPressed expect it to be set.
 */
package com.daldevel.ui.impl.resource.browser;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldevel.recyclerviewlibary.BaseListAdapter;
import com.daldevel.recyclerviewlibary.ExcludeIdDividerDecoration;
import com.daldevel.recyclerviewlibary.RecyclerItemClickListener;
import com.daldevel.recyclerviewlibary.LayoutManagers;
import com.daldevel.recyclerviewlibary.RecyclerViewEmptySupportLayout;
import com.daldevel.recyclerviewlibary.adapter.SimpleAdapter;
import com.daldevel.ui.R;
import com.daldevel.ui.base.ViewListener;
import com.daldevel.ui.base2.BaseItem;
import com.daldevel.ui.nav.NavItem;
import com.daldevel.ui.nav.navigator.NavigatorView;
import com.daldevel.ui.nav.navigator.NavigatorView.NavigatorPresenter;
import com.daldevel.ui.core.BaseActivity;
import com.daldevel.ui.util.FileUtils;
import com.daldevel.view.compat.CheckBoxCompat;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;

public class FileBrowserViewActivity extends BaseActivity implements NavigatorView {

    /**
     * Handles taps on the path bar, so the bar and the presenter's navigation depth shrink
     * together.
     */
    private class NextGroupTouchListener extends RecyclerItemClickListener {
        public NextGroupTouchListener() {
            super(FileBrowserViewActivity.this);
        }

        @Override
        public void onItemClick(RecyclerView parent, View view, int position) {
            super.onItemClick(parent, view, position);
            // drop every path entry after the tapped one
            int count = navAdapter.getItemCount() - position - 1;
            // Removes from the end each pass. For example, with 5 segments and a tap on position
            // 1, count is 3 and positions 4, 3 and 2 go, leaving the tapped segment last.
            for (int i = 0; i < count; i++) {
                navAdapter.removeItem(navAdapter.getItemCount() - 1);
            }
            // Passes the same count so the presenter unwinds exactly as many levels as the bar
            // just lost.
            viewListener.popBack(count);
        }
    }


    /**
     * Routes taps on the entry list by asking the file system at tap time rather than using the
     * row's view type.
     */
    private class FileTouchListener extends RecyclerItemClickListener {

        public FileTouchListener() {
            super(FileBrowserViewActivity.this);
        }

        @Override
        public void onItemClick(RecyclerView parent, View child, int position) {
            NavItem item = fileAdapter.getItems().getItem(position);
            if (viewListener != null) {
                // File.isDirectory is false for a path that no longer exists, so such an entry is
                // sent to onItemCheck like a file.
                if (new File(item.key).isDirectory()) {
                    viewListener.onItemClick(item, position);
                } else {
                    viewListener.onItemCheck(item, position);
                }
            }
        }

    }

    /**
     * Holds one segment of the path bar.
     */
    private static class PathViewHolder extends RecyclerView.ViewHolder {
        TextView pathView;

        public PathViewHolder(View view) {
            super(view);
            pathView = (TextView) view.findViewById(R.id.path);
        }

        /**
         * Inflates without attaching to the parent; the RecyclerView attaches the row itself.
         */
        public static PathViewHolder create(ViewGroup parent) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_tab_path_item, parent, false);
            return new PathViewHolder(itemView);
        }


    }

    /**
     * Backs the path bar with one File per level, shown by its last name component only.
     */
    private class PathAdapter extends BaseListAdapter<File, PathViewHolder> {

        public PathAdapter(Context context) {
            super(context);
        }

        @Override
        public PathViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return PathViewHolder.create(parent);
        }

        @Override
        public void onBindViewHolder(PathViewHolder holder, int position) {
            File file = getItem(position);
            holder.pathView.setText(file.getName());
        }
    }

    /**
     * Holds the row views for a regular file: name, icon, size, date, time and a check box.
     */
    private static class FileItemViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView imageView;
        TextView sizeView;
        TextView dateView;
        TextView hourView;
        CheckBoxCompat checkBox;

        public FileItemViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.title);
            imageView = (ImageView) view.findViewById(R.id.image);
            sizeView = (TextView) view.findViewById(R.id.size);
            dateView = (TextView) view.findViewById(R.id.date);
            hourView = (TextView) view.findViewById(R.id.hour);
            checkBox = (CheckBoxCompat) view.findViewById(R.id.check_box);
        }
    }

    /**
     * Holds a directory row, which shows only the name.
     */
    private static class DirItemViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public DirItemViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.title);
        }
    }

    /**
     * Chooses between the file and directory layouts using the view type supplied by
     * SimpleAdapter.
     */
    private class FileListAdapter extends SimpleAdapter<NavItem, RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            // view type 1 is a file, anything else a directory
            if (viewType == 1) {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_receive_file_item, parent, false);
                holder = new FileItemViewHolder(itemView);
            } else {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_receive_file_dir_item, parent, false);
                holder = new DirItemViewHolder(itemView);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Uses the same type test as onCreateViewHolder, so the casts in bindFileItem and
            // bindDirItem match the holder that was created.
            if (getItemViewType(position) == 1) {
                bindFileItem(holder, position);
            } else {
                bindDirItem(holder, position);
            }
        }
    }

    /**
     * Intent extra key read back by getIntentPath.
     */
    public static final String PATH = "path";
    private RecyclerView fileList;
    /**
     * Stays null until setViewListener is called; the click handlers and bindFileItem check for
     * that.
     */
    private NavigatorPresenter viewListener;
    private RecyclerView.LayoutManager navLayoutManager;
    private RecyclerView navView;
    private FileListAdapter fileAdapter;
    private View nextGroupView;
    private Button cancelButton;
    private Button nextButton;
    private PathAdapter navAdapter;
    private RecyclerViewEmptySupportLayout emptyLayout;

    /**
     * Wires the path bar, the entry list, the buttons and the empty-state placeholder, then
     * notifies the presenter last, once every view it may touch exists.
     */
    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_file_browser);
        navLayoutManager = LayoutManagers.createHorizontalLayoutManager(this);
        navView = (RecyclerView) findViewById(R.id.nav_recycler_view);
        navView.setLayoutManager(navLayoutManager);
        navAdapter = new PathAdapter(this);
        navView.setAdapter(navAdapter);
        navView.addOnItemTouchListener(new NextGroupTouchListener());

        fileList = (RecyclerView) findViewById(R.id.recycler_view);

        fileList.setLayoutManager(LayoutManagers.createVerticalLayoutManager(this));
        fileAdapter = new FileListAdapter();
        fileList.setAdapter(fileAdapter);
        fileList.addItemDecoration(new ExcludeIdDividerDecoration(this));
        nextGroupView = findViewById(R.id.next_group);
        // Stays hidden until the presenter calls showNextGroup.
        nextGroupView.setVisibility(View.GONE);
        nextButton = (Button) findViewById(R.id.btn_next);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewListener != null)
                    viewListener.confirm();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel button asks the presenter to save the checked items.
                if (viewListener != null)
                    viewListener.saveChecked();
            }
        });
        fileList.addOnItemTouchListener(new FileTouchListener());

        emptyLayout = (RecyclerViewEmptySupportLayout) findViewById(R.id.empty_support_layout);
        ImageView imageView = (ImageView) emptyLayout.getEmptyView()
                .findViewById(R.id.empty_media_image);
        imageView.setImageResource(R.drawable.ic_empty_file);
        // Attaches the placeholder to the same adapter that backs the list.
        emptyLayout.setAdapter(fileAdapter);
        TextView emptyText = (TextView) emptyLayout.getEmptyView()
                .findViewById(R.id.empty_text);
        emptyText.setText(R.string.empty_file);
        // Fires only if a presenter was already set; setting one later does not replay this call.
        if (viewListener != null)
            viewListener.onViewDidLoad(this);
    }

    @Override
    protected void onContentReady() {
        super.onContentReady();
        showAppBackIcon();
    }

    @Override
    public void addItem(BaseItem item) {

    }

    @Override
    public void addNavItem(File file) {
        // Appends the newest level and scrolls the bar to it, so the current folder stays in view.
        navAdapter.addItem(file);
        navLayoutManager.smoothScrollToPosition(navView, null, navAdapter.getItemCount() - 1);
    }

    @Override
    public void navBack() {
        // Drops the last segment to mirror one level of backward navigation.
        navAdapter.removeItem(navAdapter.getItemCount() - 1);
    }

    @Override
    public void updateItem(int position) {
        fileAdapter.notifyItemChanged(position);
    }

    @Override
    public void updateItems() {
        fileAdapter.notifyDataSetChanged();
    }

    @Override
    public void showNextGroup() {
        nextGroupView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNextGroup() {
        nextGroupView.setVisibility(View.GONE);
    }

    /**
     * A count of 0 shows the plain OK label, while for example 3 fills the ok_file_count string
     * with 3.
     */
    @Override
    public void updateNextGroup(int count) {
        if (count == 0) {
            nextButton.setText(getString(R.string.ok));
        } else {
            nextButton.setText(getString(R.string.ok_file_count, count));
        }
    }

    @Override
    public int getContainerID() {
        return 0;
    }

    /**
     * Shows only the directory's name, taken from the entry's path key.
     */
    private void bindDirItem(RecyclerView.ViewHolder holder, int position) {
        DirItemViewHolder dirHolder = (DirItemViewHolder) holder;
        NavItem item = fileAdapter.getItems().getItem(position);
        File file = new File(item.key);
        dirHolder.titleView.setText(file.getName());


    }


    /**
     * Reads date and size from disk on each bind, so the values follow the file's current state; a
     * missing file reports 0 for both.
     */
    private void bindFileItem(RecyclerView.ViewHolder holder, int position) {
        FileItemViewHolder fileHolder = (FileItemViewHolder) holder;
        NavItem item = fileAdapter.getItems().getItem(position);

        File file = new File(item.key);

        Date date = new Date(file.lastModified());
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd  hh:mm");
        String time = format.format(date);
        fileHolder.dateView.setText(time);
        if (viewListener != null) {
            // Copies the check state from the presenter on every bind, so recycled rows show its
            // view of the state; without a presenter the item's stored flag is used.
            item.checked = viewListener.isItemChecked(item);
        }
        fileHolder.checkBox.setChecked(item.checked);
        long fileSize = file.length();
        fileHolder.sizeView.setText(FileUtils.formatFileSize(fileSize));
        fileHolder.titleView.setText(file.getName());
        FileUtils.setFileIcon(fileHolder.imageView, file.getAbsolutePath());
    }


    @Override
    protected void onDestroy() {
        viewListener.onViewWillDisappear(this);
        super.onDestroy();
    }

    /**
     * Does not call super, so the presenter decides whether going back changes folder or leaves
     * the screen.
     */
    @Override
    public void onBackPressed() {
        viewListener.onBackPressed();
    }

    @Override
    public String getIntentPath() {
        return getIntent().getStringExtra(PATH);
    }

    /**
     * Wraps the item in a one-element array for the list API and redraws the whole list.
     */
    public void addItem(NavItem item) {
        fileAdapter.getItems().addItems(new NavItem[]{item});
        fileAdapter.notifyDataSetChanged();
    }

    public void removeItem(NavItem item) {
        fileAdapter.getItems().removeItems(new NavItem[]{item});
        fileAdapter.notifyDataSetChanged();
    }

    public void addAll(List<NavItem> list) {
        fileAdapter.getItems().addItems(list.toArray(new NavItem[list.size()]));
        fileAdapter.notifyDataSetChanged();
    }


    /**
     * Clears first so the new list replaces the old one; addAll triggers the single redraw.
     */
    @Override
    public void refresh(List<NavItem> list) {
        fileAdapter.getItems().clear();
        addAll(list);
    }

    /**
     * The cast fails with ClassCastException for any presenter that is not a NavigatorPresenter.
     */
    @Override
    public void setViewListener(ViewListener presenter) {
        viewListener = (NavigatorPresenter) presenter;
    }

    @Override
    public void setupInteraction() {

    }

    @Override
    public void updateAll() {
        fileAdapter.notifyDataSetChanged();
    }
}
