package com.daldevel.ui.impl.mobile;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daldevel.recyclerviewlibary.BaseListAdapter;
import com.daldevel.recyclerviewlibary.LayoutManagers;
import com.daldevel.recyclerviewlibary.RecyclerItemClickListener;
import com.daldevel.ui.R;
import com.daldevel.ui.base.ViewListener;
import com.daldevel.ui.core.BaseFragment;
import com.daldevel.ui.core.PermissionHelper;
import com.daldevel.ui.filelist.FileListView;

import java.util.List;

/**
 * Phone-to-phone radar screen: this phone's icon and name, a title, a loading state and the list of
 * phones found. Back is allowed only when the listener's canGoBack says so.
 */
public class ExitGuardable extends BaseFragment implements FileListView, com.daldevel.ui.impl.guard.ExitGuardable {

    private RadarListener listener;
    private ImageView iconView;
    private TextView nameView;
    private TextView titleView;
    private ProgressBar loadingView;
    private TextView emptyView;
    private PathAdapter adapter;
    private ProgressDialog progressDialog;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateView(inflater, container, R.layout.fragment_radar);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        iconView = (ImageView) view.findViewById(R.id.radar_icon);
        nameView = (TextView) view.findViewById(R.id.radar_name);
        titleView = (TextView) view.findViewById(R.id.radar_title);
        loadingView = (ProgressBar) view.findViewById(R.id.radar_loading);
        emptyView = (TextView) view.findViewById(R.id.radar_empty);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(LayoutManagers.createVerticalLayoutManager(getActivity()));
        adapter = new PathAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity()) {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                if (listener != null) {
                    listener.onItemClick(position, adapter.getItem(position));
                }
            }
        });
        if (listener != null) {
            listener.onViewDidLoad(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (listener != null) {
            listener.startScan();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (listener != null) {
            listener.stopScan();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listener != null) {
            listener.onViewWillDisappear(getActivity());
        }
    }

    @Override
    public boolean canLeave() {
        return listener == null || listener.canGoBack();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionHelper.onRequestPermissionsResult(getActivity(), listener, requestCode, permissions, grantResults);
    }

    @Override
    public void setupInteraction() {
    }

    @Override
    public void setViewListener(ViewListener viewListener) {
        listener = (RadarListener) viewListener;
    }

    @Override
    public void showTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void showIcon(Drawable icon, String title) {
        iconView.setImageDrawable(icon);
        nameView.setText(title);
    }

    @Override
    public void showItems(List<PathItem> items) {
        adapter.clear();
        for (PathItem item : items) {
            adapter.addItem(item);
        }
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setLoading(boolean loading) {
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showProgress() {
        progressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.connecting), true);
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showEmpty() {
        setLoading(false);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismiss() {
        setLoading(false);
    }

    @Override
    public TextView getTitleView() {
        return titleView;
    }

    private static class PathAdapter extends BaseListAdapter<PathItem, RecyclerView.ViewHolder> {

        PathAdapter(android.content.Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_radar_item, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView.findViewById(R.id.title)).setText(getItem(position).name);
        }
    }
}
