package com.oblevex.store.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.oblevex.store.bean.StoreApkInfo;
import com.oblevex.store.bean.StoreListInfo;
import com.oblevex.store.http.StoreApi;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * A titled market list (extra "more": Bundle with "title"), e.g. the hot-transfer chart.
 */
public class MoreListActivity extends AppCompatActivity {

    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle more = getIntent().getBundleExtra("more");
        if (more != null && more.getCharSequence("title") != null) {
            setTitle(more.getCharSequence("title"));
        }
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        setContentView(listView);
        StoreApi.requestRecommend(this, "0", "more", null, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                StoreListInfo info = null;
                try {
                    info = new Gson().fromJson(response.body(), StoreListInfo.class);
                } catch (JsonParseException e) {
                    // Unparsable response is handled as an empty list below
                }
                if (info != null && info.list != null) {
                    for (StoreApkInfo apk : info.list) {
                        adapter.add(apk.appname);
                    }
                }
            }
        });
    }
}
