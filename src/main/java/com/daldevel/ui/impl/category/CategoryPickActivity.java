/*
 * Shows a three-column grid of selectable entries and forwards every user action to an
 * ItemListListener presenter. The presenter arrives through setViewListener and gets onViewDidLoad
 * at the end of initContent. It then pushes items with addItem and redraws with updateItem or
 * update. Tick state is never stored in the view: each bind asks presenter.isItemChecked. So the
 * presenter must change its own selection and then request a redraw. The start button calls
 * presenter.onLoad, and showProgressbar swaps the list and bottom bar for a spinner while loading.
 */
package com.daldevel.ui.impl.category;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldevel.recyclerviewlibary.RecyclerAdapter;
import com.daldevel.ui.R;
import com.daldevel.ui.base.ViewListener;
import com.daldevel.ui.base.list.ItemListView;
import com.daldevel.ui.base.list.ItemListView.ListItem;
import com.daldevel.ui.base.list.ItemListView.ItemListListener;
import com.daldevel.ui.core.BaseActivity;
import com.daldevel.ui.core.PermissionHelper;

/**
 * 选择数据
 */

public class CategoryPickActivity extends BaseActivity implements ItemListView {
    private static final String TAG = CategoryPickActivity.class.getSimpleName();
    private RecyclerView recyclerView;
    private ItemListListener presenter;
    private CategoryAdapter adapter;
    private GridLayoutManager layoutManager;
    private View startButton;
    private ProgressDialog progressDialog;
    private ProgressBar progressBar;
    private RelativeLayout bottomContent;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_category_pick);
        // Each row has 3 spans: item cells (view type 0) take one span each, and any other type
        // takes a full row.
        layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The adapter field is only read during layout, so the assignment a few lines
                // below is in place before this lookup runs.
                return adapter.getItemViewType(position) == 0 ? 1 : 3;
            }
        });
        adapter = new CategoryAdapter(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        bottomContent = (RelativeLayout) findViewById(R.id.bottom_content);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        startButton = findViewById(R.id.start);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (presenter != null)
                    presenter.onLoad();
            }
        });

        // onViewDidLoad fires here only when setViewListener ran before initContent; a presenter
        // set later never receives it from this class.
        if (presenter != null)
            presenter.onViewDidLoad(this);
    }

    @Override
    protected void onContentReady() {
        super.onContentReady();
        showAppBackIcon();
    }

    @Override
    public void setViewListener(ViewListener presenter) {
        // A listener that is not an ItemListListener throws ClassCastException here.
        this.presenter = (ItemListListener) presenter;
    }

    @Override
    public void setupInteraction() {
    }

    @Override
    public void onBackPressed() {
        if (presenter != null)
            presenter.onBackPressed();
        // The presenter is told first; the default handling then still runs and closes the
        // activity.
        super.onBackPressed();
    }

    @Override
    public void addItem(ListItem item) {
        adapter.add(item);
    }

    @Override
    public void updateItem(int position) {
        adapter.notifyItemChanged(position);
    }

    /**
     * Rebinds every cell, so every check box is refreshed from presenter.isItemChecked.
     */
    public void update() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showProgressDialog() {
        // Each call keeps the newly shown indeterminate dialog in progressDialog, which
        // dismissProgressDialog closes.
        progressDialog = ProgressDialog.show(this, getString(R.string.loading),
                getString(R.string.async_data), true);
    }

    @Override
    public void dismissProgressDialog() {
        // The null check covers a dismiss request before any dialog was shown.
        if (progressDialog != null) progressDialog.dismiss();
    }

    @Override
    public void selectNone() {
        Toast.makeText(getActivity(), R.string.select_content, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgressbar(boolean show) {
        // While loading, both the list and the bottom bar are removed from layout (GONE); false
        // reverses all three.
        if (show) {
            bottomContent.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            bottomContent.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (presenter != null)
            presenter.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Results go to PermissionHelper together with the presenter, which may still be null.
        PermissionHelper.onRequestPermissionsResult(this, presenter,
                requestCode, permissions, grantResults);
    }

    /**
     * Inner class so that clicks can reach the outer adapter and presenter; both tap and long
     * press are reported with the item at the current adapter position.
     */
    class ChooseItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        CheckBox checkBox;

        public ChooseItemViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.check_box);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be NO_POSITION during a pending layout change; such taps are
            // ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            ListItem item = adapter.getItem(position);
            presenter.onItemClick(position, item);
        }

        @Override
        public boolean onLongClick(View view) {
            int position = getAdapterPosition();
            // The long press is consumed even when the position is stale, so no click follows it.
            if (position == RecyclerView.NO_POSITION) return true;
            ListItem item = adapter.getItem(position);
            presenter.onItemLongClick(position, item);
            return true;
        }
    }

    private class DividerViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public DividerViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
        }
    }

    class CategoryAdapter extends RecyclerAdapter<ListItem, RecyclerView.ViewHolder> {

        public CategoryAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemViewType(int position) {
            // The type depends only on position: position 3 is the one full-width divider, and all
            // others are cells. With 7 items, positions 0 to 2 and 4 to 6 are cells and position 3
            // is a heading row.
            return position == 3 ? 1 : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            if (viewType == 0) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_choose_data_item,
                        parent, false);
                holder = new ChooseItemViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_divider_item,
                        parent, false);
                holder = new DividerViewHolder(view);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int type = getItemViewType(position);
            // The divider also reads its title from the item list, so the list needs an entry at
            // position 3 for the heading.
            ListItem item = getItem(position);

            if (type == 0) {
                ChooseItemViewHolder itemHolder = (ChooseItemViewHolder) holder;
                // With no presenter the check box state is not touched.
                if (presenter != null) {
                    boolean checked = presenter.isItemChecked(position, item);
                    itemHolder.checkBox.setChecked(checked);
                }

                itemHolder.checkBox.setText(item.title);
                // item.icon is a drawable resource id drawn above the text.
                itemHolder.checkBox.setCompoundDrawablesWithIntrinsicBounds(0, item.icon, 0, 0);
            } else {
                DividerViewHolder viewHolder = (DividerViewHolder) holder;
                viewHolder.titleView.setText(item.title);
            }
        }
    }


}
