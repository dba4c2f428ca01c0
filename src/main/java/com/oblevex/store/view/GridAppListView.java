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

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.oblevex.store.R;
import com.lzy.okgo.request.PostRequest;

public class GridAppListView extends FrameLayout {

    private LinearLayout content;
    private LinearLayout getAll;
    private RecyclerView appList;
    private Adapter adapter;

    private GridAppListViewListener listViewListener;

    public GridAppListView(Context context) {
        this(context, null);
    }

    public GridAppListView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.dc_frame_gridview, this);
        content = (LinearLayout) view.findViewById(R.id.content);
        getAll = (LinearLayout) view.findViewById(R.id.get_all);
        appList = (RecyclerView) view.findViewById(R.id.app_list);
    }

    public void show(final Context context) {
        getAppList(context, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                showContentView(context);
                listViewListener.onShowSuccessListener();
            }

            @Override
            public void onError(Response<String> response) {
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

    private static class Adapter extends RecyclerView.Adapter {

        private Context context;

        public Adapter(Context context) {
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        }

        @Override
        public int getItemCount() {
            return 0;
        }
    }

    private void getAppList(Context context, StringCallback callback) {

        PostRequest request = OkGo.<String>post("")
                .tag("GridAppListLogic_getAppList");

        request.execute(callback);
    }

    public interface GridAppListViewListener {
        void onShowSuccessListener();

        void onShowErrorListener();
    }
}
