package com.oblevex.store.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.oblevex.store.a_2;
import com.lzy.okgo.b.d;
import com.lzy.okgo.model.a;
import com.lzy.okgo.request.PostRequest;

public class GridAppListView extends FrameLayout {

    private LinearLayout content;
    private LinearLayout getAll;
    private RecyclerView appList;
    private Adapter adapter;

    private GridAppListViewListener listViewListener;

    public GridAppListView(Context context) {
        super(context);
    }

    public GridAppListView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(a_2.c.dc_frame_gridview, this);
        content = (LinearLayout) view.findViewById(a_2.b.content);
        getAll = (LinearLayout) view.findViewById(a_2.b.get_all);
        appList = (RecyclerView) view.findViewById(a_2.b.app_list);
    }

    public void show(final Context context) {
        getAppList(context, new d() {
            @Override
            public void onSuccess(a<String> response) {
                showContentView(context);
                listViewListener.onShowSuccessListener();
            }

            @Override
            public void onError(a<String> response) {
                super.onError(response);
                listViewListener.onShowErrorListener();
            }
        });

    }

    private void showContentView(Context context) {
        appList.setLayoutManager(new GridLayoutManager(context, 4));
        appList.setAdapter(adapter = new Adapter(context));
    }

    public void setGridAppListViewListener(GridAppListViewListener listViewListener) {
        this.listViewListener = listViewListener;
    }

    private static class Adapter extends RecyclerView.a {

        private Context context;

        public Adapter(Context context) {
            this.context = context;
        }

        @Override
        public RecyclerView.w onCreateViewHolder(ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.w holder, int position) {

        }

        @Override
        public int getItemCount() {
            return 0;
        }
    }

    private void getAppList(Context context, d callback) {

        PostRequest request = com.lzy.okgo.a_2.b("")
                .tag("GridAppListLogic_getAppList");

        request.execute(callback);
    }

    public interface GridAppListViewListener {
        void onShowSuccessListener();

        void onShowErrorListener();
    }
}
