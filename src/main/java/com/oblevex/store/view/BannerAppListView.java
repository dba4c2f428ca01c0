package com.oblevex.store.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.oblevex.store.bean.StoreApkInfo;
import com.oblevex.store.bean.StoreListInfo;
import com.oblevex.store.http.StoreApi;

/**
 * A row of the market's recommended apps over a list; hidden until show(activity, market) has
 * apps to show. A tap opens the app's download.
 */
public class BannerAppListView extends HorizontalScrollView {

    private final LinearLayout content;

    public BannerAppListView(Context context) {
        this(context, null);
    }

    public BannerAppListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        addView(content);
        setVisibility(GONE);
    }

    public void show(final Activity activity, String market) {
        StoreApi.requestRecommend(activity, "0", "BannerAppListView", market, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                StoreListInfo info = null;
                try {
                    info = new Gson().fromJson(response.body(), StoreListInfo.class);
                } catch (JsonParseException e) {
                    // Unparsable response is handled as an empty list below
                }
                if (info == null || info.list == null || info.list.isEmpty() || activity.isFinishing()) {
                    return;
                }
                content.removeAllViews();
                for (final StoreApkInfo apk : info.list) {
                    TextView item = new TextView(activity);
                    item.setText(apk.appname);
                    item.setPadding(24, 16, 24, 16);
                    item.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (apk.href_download != null) {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apk.href_download)));
                            }
                        }
                    });
                    content.addView(item);
                }
                setVisibility(VISIBLE);
            }
        });
    }
}
