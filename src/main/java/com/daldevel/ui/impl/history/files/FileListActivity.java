/*
 * Shows a list of files passed in through a serializable "data" extra and lets the user select
 * them by tapping rows or the toolbar select-all box. A bottom bar then offers to clear the
 * selection or delete the selected files. The activity is a passive view: onCreate builds the
 * views, then constructs a FilePresenter, whose constructor registers itself back as the listener,
 * and only then hands the intent's files and title to it. Row taps, the select-all box and the bar
 * buttons all forward to that listener. The listener calls back into the FileListView methods here
 * to add, refresh or remove rows, set the title and show or hide the bar.
 */
package com.daldevel.ui.impl.history.files;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldevel.recyclerviewlibary.BaseRecyclerAdapter;
import com.daldevel.recyclerviewlibary.ExcludeIdDividerDecoration;
import com.daldevel.recyclerviewlibary.LayoutManagers;
import com.daldevel.recyclerviewlibary.RecyclerItemClickListener;
import com.daldevel.recyclerviewlibary.RecyclerViewEmptySupportLayout;
import com.daldevel.ui.R;
import com.daldevel.ui.core.BaseAppCompatActivity;
import com.daldevel.ui.util.FileUtils;
import com.daldevel.view.compat.CheckBoxCompat;

import java.io.File;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 文件列表界面
 */

public class FileListActivity extends BaseAppCompatActivity implements FileListView {

    private RecyclerView recyclerView;
    private TextView toolbarTitle;
    private Toolbar toolbar;
    private FileAdapter adapter;
    /**
     * Set only through setViewListener, which the FilePresenter constructor calls; it stays null
     * until then, and the presenter object is reachable only through this field.
     */
    private FileListListener listener;
    /**
     * Bottom action bar holding the cancel and delete buttons; it starts hidden and is toggled by
     * showSnackBar and hideSnackBar.
     */
    private View barView;
    private Button nextButton;
    private Button cancelButton;
    private ViewStub recyclerStub;
    private RecyclerViewEmptySupportLayout emptyLayout;
    /**
     * Toolbar select-all box; its checks forward to setAllSelected, and updateCheckBoxVisibility
     * hides it when the adapter has no items.
     */
    public CheckBoxCompat mCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_list);

        initToolbar();

        recyclerStub = (ViewStub) this.findViewById(R.id.recycler_stub);
        // The stub is inflated before recycler_view is looked up on the following lines, so those
        // lookups run against the inflated hierarchy.
        recyclerStub.inflate();

        adapter = new FileAdapter(FileListActivity.this);

        recyclerView = (RecyclerView) this.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(LayoutManagers.createVerticalLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new ExcludeIdDividerDecoration(this));
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this) {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int i) {

                // Taps are ignored until a presenter has attached itself as listener.
                if(listener == null) {
                    return;
                }

                FileItem item = (FileItem) adapter.getItem(i);

                // The presenter flips the item's selected flag and calls updateItem with this same
                // position, which refreshes just that row.
                listener.toggleItem(i, item);
            }
        });
        // With no item animator, notifyItemChanged and notifyDataSetChanged redraw check states at
        // once, without change animations.
        recyclerView.setItemAnimator(null);

        emptyLayout = (RecyclerViewEmptySupportLayout) findViewById(R.id.empty_support_layout);
        ((ImageView) emptyLayout.getEmptyView().findViewById(R.id.empty_media_image)).setImageResource(R.drawable.ic_empty_file);
        ((TextView) emptyLayout.getEmptyView().findViewById(R.id.empty_text)).setText(R.string.empty_file);
        emptyLayout.setAdapter(adapter);

        barView = findViewById(R.id.bar_view);
        nextButton = (Button) barView.findViewById(R.id.btn_next);
        cancelButton = (Button) barView.findViewById(R.id.btn_cancel);
        cancelButton.setText(R.string.cancel_select);
        // Stays hidden until the presenter calls showSnackBar for a non-empty selection.
        barView.setVisibility(View.GONE);

        // The instance is not stored here: its constructor calls setViewListener(this), so it
        // lives on through the listener field. It must be created before the block below, which
        // otherwise sees a null listener and shows nothing.
        new FilePresenter(this);


        if(listener != null) {
            List<File> files = getSelectedFiles();
            String listTitle = getListTitle();
            // The presenter turns the files into FileItems, adds each one through addFile and then
            // sets the title.
            listener.showFiles(files, listTitle);
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.clearSelection();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next button acts as the delete action; its label carries the selection count
                // set by updateSnackBar.
                listener.deleteSelected();
            }
        });
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.tb);
        mCheckBox = (CheckBoxCompat) toolbar.findViewById(R.id.check_box);
        setSupportActionBar(toolbar);
        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_back_tool_bar);

        final FileListActivity activity = this;
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AppCompatActivity) activity).onBackPressed();
            }
        });

        mCheckBox.setOnCheckListener(new CheckBoxCompat.OnCheckListener() {
            @Override
            public void onCheck(boolean isCheck) {
                listener.setAllSelected(isCheck);
            }
        });
    }

    private List<File> getSelectedFiles() {
        List<File> files = new ArrayList<>();

        // Copies the files into a new list, so an absent extra yields an empty list rather than
        // null.
        Data data = (Data) getIntent().getSerializableExtra("data");
        if (data != null) {
            files.addAll(data.files);
        }

        return files;
    }

    private String getListTitle() {
        // Expects the "data" extra to be present; a null title is passed through unchanged.
        Data data = (Data) getIntent().getSerializableExtra("data");
        return data.title;
    }

    //---------- 逻辑层接口 ---------

    @Override
    public void addFile(FileItem item) {
        // Adding does not call updateCheckBoxVisibility; the select-all box visibility changes
        // only in updateItem and updateAll.
        adapter.addItem(item);
    }

    @Override
    public void updateItem(int position) {
        adapter.notifyItemChanged(position);
        updateCheckBoxVisibility();
    }

    /**
     * 更新CheckBox是否可见
     */
    private void updateCheckBoxVisibility() {
        // Example: after the last file is removed and updateAll runs, the count is 0 and the box
        // is hidden.
        if(adapter.getItemCount() == 0) {
            mCheckBox.setVisibility(View.GONE);
        } else {
            mCheckBox.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setViewListener(FileListListener listener) {
        this.listener = listener;
    }

    @Override
    public void updateSnackBar(int selectionSize) {
        // Formats the delete_count string with the count, so a selection of 3 puts 3 into the
        // delete button label.
        nextButton.setText(getString(R.string.delete_count, selectionSize));
    }

    @Override
    public void remove(FileItem item) {
        adapter.removeItem(item);
    }

    @Override
    public void showSnackBar() {
        barView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSnackBar() {
        barView.setVisibility(View.GONE);
    }

    @Override
    public void setTitle(String title) {
        toolbarTitle.setText(title);
    }

    @Override
    public void updateAll() {
        adapter.notifyDataSetChanged();
        updateCheckBoxVisibility();
    }

    @Override
    public void setTopCheck(boolean allFileSelected) {
        mCheckBox.setChecked(allFileSelected);
    }

    /**
     * 启动当前Activity
     * @param context 上下文
     * @param data 参数
     */
    public static void start(Context context, Data data) {
        // The Data object travels as a Serializable extra under the key "data", which
        // getSelectedFiles and getListTitle read back. File is serializable, but the list type is
        // chosen by the caller and must be serializable too.
        Intent intent = new Intent();
        intent.setClass(context, FileListActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    /**
     * 启动Activity的参数
     */
    public static class Data implements Serializable {
        /** 文件列表 */
        public List<File> files;
        /** 标题 */
        public String title;
    }

    /**
     * 文件列表ViewHolder
     */
    private static class FileViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView title;
        TextView date;
        TextView size;
        CheckBoxCompat checkBox;

        public FileViewHolder(View itemView) {
            super(itemView);
            this.image = (ImageView) itemView.findViewById(R.id.image);
            this.title = (TextView) itemView.findViewById(R.id.title);
            this.date = (TextView) itemView.findViewById(R.id.date);
            this.size = (TextView) itemView.findViewById(R.id.size);
            this.checkBox = (CheckBoxCompat) itemView.findViewById(R.id.check_box);
        }

        public static FileViewHolder create(ViewGroup parent) {
            // Inflates without attaching to the parent, because RecyclerView attaches the row view
            // itself.
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_receive_file_item, parent, false);
            return new FileViewHolder(root);
        }
    }

    /**
     * 文件列表适配器
     */
    private class FileAdapter extends BaseRecyclerAdapter {

        public FileAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((FileViewHolder) holder, position);
        }

        public FileViewHolder createHolder(ViewGroup parent, int viewType) {
            return FileViewHolder.create(parent);
        }

        public void bindItem(FileViewHolder holder, int position) {

            // Position indexes the items added through addFile; the cast relies on every adapter
            // item being a FileItem.
            FileItem item = (FileItem) getItem(position);
            String path = item.file.getAbsolutePath();

            FileUtils.setFileIcon(holder.image, path);

            holder.title.setText(item.file.getName());
            holder.date.setText(formatDate(item.file.lastModified()));
            holder.checkBox.setChecked(item.selected);
            // The row checkbox only displays item.selected. Making it unclickable leaves touches
            // to the row's item-touch listener, which toggles selection through the presenter.
            holder.checkBox.setClickable(false);
            holder.size.setText(FileUtils.formatFileSize(item.file.length()));
        }

        private String formatDate(long lastModified) {
            Date date = new Date(lastModified);
            // A new formatter is built on each call, using the default locale and time zone.
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String format = dateFormat.format(date);
            return format;
        }
    }
}
