/*
 * Lists the download tasks held by the shared task store and keeps the list current by registering
 * with the download manager as a listener. onCreate runs findView, setLogic and showView in that
 * order, because setLogic reads the empty-state view that findView looks up. The empty-state
 * layout is shown when the store's download list has no entries, both at setup and whenever the
 * adapter reports it has become empty. Progress, error and success events update one row by task
 * id, while a start event replaces the adapter's whole key list.
 */
package com.oblevex.store.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import com.oblevex.store.R;
import com.oblevex.store.adapter.DownloadAdapter;
import com.oblevex.store.api.DownloadManager;
import com.oblevex.store.api.DownloadTaskStore;
import com.oblevex.store.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class DMActivity extends BaseActivity implements DownloadManager.DownloadListener2{

    private RecyclerView dmList;
    private Toolbar toolbar;
    private RelativeLayout emptyView;
    private DownloadAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dm);

        findView();
        setLogic();
        showView();
    }

    @Override
    public void findView() {
        dmList = (RecyclerView) findViewById(R.id.dm_list);
        emptyView = (RelativeLayout) findViewById(R.id.rl_no_order);
    }

    @Override
    public void setLogic() {
        toolbar = (Toolbar) findViewById(R.id.dm_toolbar);
        toolbar.setNavigationIcon(R.drawable.arow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // A size of zero or less reveals the empty-state layout; nothing here hides it again when
        // tasks exist.
        if (DownloadTaskStore.getInstance().getDownloadList().size()<=0){
            emptyView.setVisibility(View.VISIBLE);
        }
        showError();
    }

    @Override
    public void loadData() {

    }

    @Override
    public void showView() {
        dmList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DownloadAdapter(this);
        dmList.setAdapter(adapter);
        // With no item animator, rows that are updated often are redrawn without change
        // animations.
        dmList.setItemAnimator(null);
        adapter.setOnEmptyListener(new DownloadAdapter.OnEmptyListener() {
            @Override
            public void onEmpty() {
                showError();
            }
        });
        // Registration comes after the adapter is created, so callbacks that follow find a
        // non-null adapter.
        DownloadManager.getInstance().addListener(this);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void showError() {
        if (emptyView!=null&&DownloadTaskStore.getInstance().getDownloadList().size()<=0){
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onProgressListener(String downloadTaskId) {
        if (adapter!=null){
            adapter.updateTask(downloadTaskId);
        }
    }

    @Override
    public void onError(String downloadTaskId) {
        if (adapter!=null){
            adapter.updateTask(downloadTaskId);
        }
    }

    @Override
    public void onStart(String downloadTaskId) {
        if (adapter!=null){
            // Copies every key currently in the download map, so a newly started task gets a row;
            // keys a and b give the adapter a list holding a and b, in the map's key-set order.
            List<String> keyList = new ArrayList<String>();
            for (String key:DownloadTaskStore.getInstance().getDownloadMap().keySet()){
                keyList.add(key);
            }
            adapter.setTaskKeys(keyList);
        }
    }

    @Override
    public void onWaiting(String downloadTaskId) {
    }

    @Override
    public void onSuccess(String downloadTaskId) {
        if (adapter!=null){
            adapter.updateTask(downloadTaskId);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so that the manager stops calling back into a destroyed activity.
        DownloadManager.getInstance().removeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter!=null){
            adapter.refresh();
        }
    }
}
