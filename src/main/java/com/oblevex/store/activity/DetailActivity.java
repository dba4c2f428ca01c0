package com.oblevex.store.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.oblevex.store.R;
import com.oblevex.store.api.DownloadManager;
import com.oblevex.store.api.StoreDetailApi;
import com.oblevex.store.bean.DmBean;
import com.oblevex.store.bean.StoreDetailInfo;
import com.oblevex.store.download.DownloadEnqueuer;
import com.oblevex.store.util.DeviceInfo;
import com.squareup.picasso.Picasso;

/**
 * One market app: extra "app_detail" Bundle {packageName = the detail URL, appName, detail_else
 * = the tmode}; shows the app and downloads it. On leaving, the Intent under "55CF6E0716248405"
 * (if any) is opened.
 */
public class DetailActivity extends AppCompatActivity {

    private ImageView iconView;
    private TextView nameView, infoView, descView;
    private Button downView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 32, 32, 32);
        iconView = new ImageView(this);
        root.addView(iconView, new LinearLayout.LayoutParams(192, 192));
        nameView = new TextView(this);
        nameView.setTextSize(20);
        root.addView(nameView);
        infoView = new TextView(this);
        root.addView(infoView);
        descView = new TextView(this);
        root.addView(descView);
        downView = new Button(this);
        downView.setText(R.string.download);
        downView.setEnabled(false);
        root.addView(downView);
        setContentView(root);

        Bundle detail = getIntent().getBundleExtra("app_detail");
        if (detail == null) {
            finish();
            return;
        }
        nameView.setText(detail.getString("appName"));
        String url = detail.getString("packageName");
        if (detail.getString("detail_else") != null) {
            url = url + "&tmode=" + detail.getString("detail_else");
        }
        StoreDetailApi.fetchStoreDetail(this, url, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                StoreDetailInfo info = null;
                try {
                    info = new Gson().fromJson(response.body(), StoreDetailInfo.class);
                } catch (JsonParseException e) {
                    // Unparsable response is handled as no detail below
                }
                if (info == null || info.err != null) {
                    Toast.makeText(DetailActivity.this, R.string.not_detail, Toast.LENGTH_SHORT).show();
                    return;
                }
                show(info);
            }
        });
    }

    private void show(final StoreDetailInfo info) {
        if (info.appname != null) {
            nameView.setText(info.appname);
        }
        if (info.icon != null && !info.icon.isEmpty()) {
            Picasso.with(this).load(info.icon).into(iconView);
        }
        String size;
        try {
            size = DeviceInfo.formatSize(info.size);
        } catch (NumberFormatException | NullPointerException e) {
            size = info.size;
        }
        infoView.setText(DeviceInfo.formatVersion(info.versionname) + "  " + size);
        descView.setText(info.description);
        downView.setEnabled(info.href_download != null);
        downView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DmBean bean = new DmBean();
                bean.packageName = info.apk;
                bean.appId = info.appid;
                bean.appName = info.appname;
                bean.iconUrl = info.icon;
                bean.downUrl = info.href_download;
                bean.size = info.size;
                bean.versionCode = info.versioncode;
                bean.versionName = info.versionname;
                bean.repDc = info.rpt_dc;
                bean.repInstall = info.rpt_ic;
                bean.repAc = info.rpt_ac;
                bean.repDel = info.rpt_dl;
                DownloadManager.getInstance().addTask(bean);
                DownloadEnqueuer.enqueue(bean);
                downView.setEnabled(false);
                downView.setText(R.string.waiting);
            }
        });
    }

    @Override
    public void finish() {
        Intent back = getIntent().getParcelableExtra("55CF6E0716248405");
        if (back != null) {
            startActivity(back);
        }
        super.finish();
    }
}
