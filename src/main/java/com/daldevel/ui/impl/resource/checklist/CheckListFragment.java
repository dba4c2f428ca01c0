/*
 * Shows a vertical list of setting rows, each with an icon, a title and a check box, and hands
 * check state and taps to an EmptyPresenter. The presenter arrives through setViewListener. It is
 * told when the activity is created and when the fragment is destroyed, and it adds rows through
 * addItem. Every bind asks the presenter whether a row is checked, so the presenter, not the row,
 * decides what the box shows. A tap reports the row's last bound state, and the new state appears
 * only when the row is bound again, for example after updateAll.
 */
package com.daldevel.ui.impl.resource.checklist;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldevel.recyclerviewlibary.ExcludeIdDividerDecoration;
import com.daldevel.recyclerviewlibary.LayoutManagers;
import com.daldevel.recyclerviewlibary.adapter.SimpleAdapter;
import com.daldevel.ui.R;
import com.daldevel.ui.impl.resource.settings.item.SettingItem;
import com.daldevel.ui.base.ViewListener;
import com.daldevel.ui.base2.BaseItem;
import com.daldevel.ui.nav.empty.EmptyView;
import com.daldevel.ui.nav.empty.EmptyView.EmptyPresenter;
import com.daldevel.ui.core.BaseFragment;
import com.daldevel.view.compat.CheckBoxCompat;

public class CheckListFragment extends BaseFragment implements EmptyView {
    private RecyclerView recyclerView;
    /**
     * Set by setViewListener and possibly null, which is why every use of it in this class is
     * guarded.
     */
    private EmptyPresenter listener;
    /**
     * Created in onActivityCreated, so updateAll and addItem need that callback to have run first.
     */
    private CheckAdapter adapter;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateView(inflater, container, R.layout.fragment_recycler_list);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = ((RecyclerView) view.findViewById(R.id.recycler_view));
        LinearLayout header  = ((LinearLayout) view.findViewById(R.id.recycler_view_header));
        // The shared list layout has a header row that this screen does not use.
        header.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new CheckAdapter();
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.addItemDecoration(createItemDecoration());
        recyclerView.setAdapter(adapter);
        // With no item animator, the full refreshes from updateAll and addItem redraw rows in
        // place without change animations.
        recyclerView.setItemAnimator(null);
        if(listener != null){
            // The presenter is told the view loaded only after the adapter is attached, so items
            // it adds right away have a list to go into.
            listener.onViewDidLoad(getActivity());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(listener != null){
            listener.onViewWillDisappear(getActivity());
        }
    }

    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new ExcludeIdDividerDecoration(getActivity());
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        return LayoutManagers.createVerticalLayoutManager(getActivity());
    }

    @Override
    public void updateAll() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void addItem(BaseItem item) {
        // Anything other than a SettingItem throws ClassCastException here.
        SettingItem it = (SettingItem) item;
        // Each call appends one item and then refreshes the whole list rather than inserting a
        // single row.
        adapter.getItems().addItems(new SettingItem[]{it});
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setViewListener(ViewListener et) {
        listener  = (EmptyPresenter) et;
    }

    @Override
    public void setupInteraction() {

    }

    protected void bindItem(CheckItemHolder holder, final int position) {
        SettingItem item = adapter.getItems().getItem(position);
        // Overwrites the item's own flag with the presenter's answer, so item.checked holds the
        // state from the latest bind. The click listener below reads it; for example, if the
        // presenter answers true, the box shows checked and a tap sends true.
        item.checked = isItemChecked(item);
        holder.checkBox.setChecked(item.checked);
        holder.image.setImageResource(item.iconRes);
        holder.title.setText(item.title);

        // A new listener is set on every bind because a recycled holder may now show a different
        // item.
        holder.itemView.setOnClickListener(createClickListener(item));
    }

    protected boolean isItemChecked(SettingItem item) {
        // With no presenter, every row shows unchecked.
        return listener == null ? false : listener.isItemChecked(item);
    }

    protected View.OnClickListener createClickListener(final SettingItem item) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    // Sends the state from the latest bind, which is the state before this tap:
                    // true when the box was shown checked.
                    listener.onItemToggled(item.checked, item);
                }
            }
        };
    }

    /**
     * Caches one row's check box, title and icon so bindItem does not look them up on every bind.
     */
    static class CheckItemHolder extends RecyclerView.ViewHolder {
        CheckBoxCompat checkBox;
        TextView title;
        ImageView image;

        public CheckItemHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBoxCompat) itemView.findViewById(R.id.check_box);
            title = (TextView) itemView.findViewById(R.id.title);
            image = (ImageView) itemView.findViewById(R.id.image);
        }

        static CheckItemHolder create(ViewGroup parent) {
            // attachToRoot is false because RecyclerView adds the row itself; the parent only
            // supplies layout parameters.
            View container = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_setting_check_item, parent, false);
            return new CheckItemHolder(container);
        }
    }

    /**
     * Uses a single view type and hands every bind to the fragment's bindItem, so a subclass can
     * change how rows are filled by overriding bindItem.
     */
    private class CheckAdapter extends SimpleAdapter<SettingItem, RecyclerView.ViewHolder>{

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return CheckItemHolder.create(parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((CheckItemHolder) holder, position);
        }
    }
}
