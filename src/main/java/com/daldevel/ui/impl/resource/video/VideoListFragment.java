/*
 * Lists video files as rows with a thumbnail, file name, formatted size and check box, and sets up
 * an empty-state image and text for when there are no videos. A PermissionPresenter adds rows
 * through addItem, answers which rows are checked and receives taps. Every onStart shows a
 * blocking loading dialog and every onStop dismisses it. After the first start, each later start
 * empties the list and asks the presenter to reload, so the data is fetched again whenever the
 * screen returns. The presenter is also told when the activity is created and when the fragment is
 * destroyed.
 */
package com.daldevel.ui.impl.resource.video;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldevel.recyclerviewlibary.ExcludeIdDividerDecoration;
import com.daldevel.recyclerviewlibary.LayoutManagers;
import com.daldevel.recyclerviewlibary.RecyclerViewEmptySupportLayout;
import com.daldevel.recyclerviewlibary.adapter.SimpleAdapter;
import com.daldevel.ui.R;
import com.daldevel.ui.base.ViewListener;
import com.daldevel.ui.base2.BaseItem;
import com.daldevel.ui.nav.NavItem;
import com.daldevel.ui.nav.permission.PermissionView;
import com.daldevel.ui.nav.permission.PermissionView.PermissionPresenter;
import com.daldevel.ui.core.BaseFragment;
import com.daldevel.ui.core.ImageLoaderHelper;
import com.daldevel.ui.util.FileUtils;
import com.daldevel.view.compat.CheckBoxCompat;

import java.io.File;

public class VideoListFragment extends BaseFragment implements PermissionView {
    private RecyclerView recyclerView;
    private PermissionPresenter listener;
    private VideoAdapter adapter;
    /**
     * Tells the first onStart after activity creation, which needs no reload, apart from later
     * starts, which do.
     */
    private boolean startedOnce;
    /**
     * Kept so that a second request to show does not stack another dialog while one is already
     * showing.
     */
    private ProgressDialog loadingDialog;
    /**
     * Holds the empty-state view; its image and text are set for videos in onViewCreated.
     */
    private RecyclerViewEmptySupportLayout emptyLayout;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateView(inflater, container, R.layout.fragment_recycler_list);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.recycler_view_header).setVisibility(View.GONE);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        emptyLayout = (RecyclerViewEmptySupportLayout) view.findViewById(R.id.empty_support_layout);
        ((ImageView)emptyLayout.getEmptyView().findViewById(R.id.empty_media_image)).setImageResource(R.drawable.ic_empty_video);
        ((TextView)emptyLayout.getEmptyView().findViewById(R.id.empty_text)).setText(R.string.empty_video);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new VideoAdapter();
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.addItemDecoration(createItemDecoration());
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);
        // The empty layout receives the same adapter instance as the list, so both work from the
        // same items.
        emptyLayout.setAdapter(adapter);
        if(listener != null){
            listener.onViewDidLoad(getActivity());
        }
        // Reset here so the onStart that follows activity creation counts as the first start and
        // does not trigger a reload.
        startedOnce = false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Shows the loading dialog on every start, including the first. It stays up until
        // setPermissionGranted(false) is called, at the latest in onStop.
        setPermissionGranted(true);
        // reload data when the fragment is started again.
        if(startedOnce){
            // The list is cleared before the reload because addItem only appends; without this,
            // the reloaded rows would follow the old ones.
            if(adapter != null){
                adapter.getItems().clear();
                adapter.notifyDataSetChanged();
            }
            listener.reload(getActivity());
        }else{
            startedOnce = true;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        setPermissionGranted(false);
    }

    @Override
    public void setPermissionGranted(boolean granted) {
        if(granted){
            // A new dialog is built only when none is showing, so repeated true calls still leave
            // a single dialog. It cannot be cancelled by the back key or by a touch outside it.
            if(loadingDialog == null || !loadingDialog.isShowing()){
                loadingDialog = new ProgressDialog(getActivity());
                loadingDialog.setCancelable(false);
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.setMessage(getString(R.string.loading));
                loadingDialog.show();
            }
        }else{
            // A false call with no dialog showing does nothing.
            if(loadingDialog != null && loadingDialog.isShowing()){
                loadingDialog.dismiss();
            }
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
        // Anything other than a NavItem throws ClassCastException here. Each call appends one item
        // and refreshes the whole list.
        NavItem it = (NavItem) item;
        adapter.getItems().addItems(new NavItem[]{it});
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setViewListener(ViewListener et) {
        listener  = (PermissionPresenter) et;
    }

    @Override
    public void setupInteraction() {

    }

    @Override
    public void clearChecked() {
        // Clears only the flags that the click listeners pass to onItemToggled. The check boxes
        // show the presenter's isItemChecked answer, not these flags, and no refresh is started
        // here.
        for (int i = 0; i < adapter.getItems().size(); i++) {
            adapter.getItems().getItem(i).checked = false;
        }
    }

    protected void bindItem(VideoHolder holder, final int position) {
        NavItem item = adapter.getItems().getItem(position);
        // Unlike the settings list, this bind leaves item.checked unchanged and only draws the
        // presenter's answer.
        holder.checkBox.setChecked(isItemChecked(item));
        holder.itemView.setOnClickListener(createClickListener(item));
        // Both the row and the box get the same listener, so a tap on either reports the same way;
        // tapping the box also flips its own drawn state.
        holder.checkBox.setOnClickListener(createClickListener(item));
        // item.key is used as a file path, and the file's name becomes the title.
        File file = new File(item.key);
        holder.title.setText(file.getName());
        // File.length returns 0 for a missing file, so such a row shows a formatted size of zero.
        long size = new File(item.key).length();
        holder.desc.setText(FileUtils.formatFileSize(size));
        String key = item.key;
        // only load the thumbnail when the bound path changed.
        if(!key.equals(holder.thumb.getTag())){
            ImageLoaderHelper.getImageLoader().displayImage("VIDEO://" + key, holder.thumb,
                    ImageLoaderHelper.createRoundedOptions((int) FileUtils.dipToPx(3.0F), R.drawable.bg_video));
        }
        // Set after the check so that the next bind compares against this path.
        holder.thumb.setTag(key);
    }

    protected boolean isItemChecked(NavItem item) {
        return listener == null ? false : listener.isItemChecked(item);
    }

    protected View.OnClickListener createClickListener(final NavItem item) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    // Sends item.checked, which bindItem here does not update, so it holds
                    // whatever the presenter or clearChecked last set.
                    listener.onItemToggled(item.checked, item);
                }
            }
        };
    }

    /**
     * Overridable hook that the adapter calls for each new row.
     */
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return VideoHolder.create(parent);
    }

    private static class VideoHolder extends RecyclerView.ViewHolder {
        private ImageView thumb;
        private CheckBoxCompat checkBox;
        private TextView title, desc;

        public VideoHolder(View itemView) {
            super(itemView);
            thumb = ((ImageView) itemView.findViewById(R.id.image));
            checkBox = (CheckBoxCompat) itemView.findViewById(R.id.check_box);
            title = ((TextView) itemView.findViewById(R.id.title));
            desc = ((TextView) itemView.findViewById(R.id.desc));
        }

        public static VideoHolder create(ViewGroup parent){
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_video_item, parent, false);
            return new VideoHolder(item);
        }
    }

    /**
     * Uses one view type; both holder creation and binding go through overridable methods of the
     * fragment.
     */
    private class VideoAdapter extends SimpleAdapter<NavItem, RecyclerView.ViewHolder>{

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return VideoListFragment.this.createViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((VideoHolder) holder, position);
        }
    }
}
