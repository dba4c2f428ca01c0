package com.oblevex.store.api;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.oblevex.store.bean.ClickInfo;

import java.util.List;

/**
 * Sends the market's report URLs, by GET (method 0) or POST (method 1). With flag_replace 1 the
 * click point fills __OFFSET_X__ / __OFFSET_Y__; replace fills __EVENT_TIME_START__ /
 * __EVENT_TIME_END__ with the given time.
 */
public class ReportHelper {

    public static void reportUrls(Context context, int method, List<String> urls, int flagReplace, ClickInfo clickInfo) {
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            if (flagReplace == 1 && clickInfo != null) {
                url = url.replace("__OFFSET_X__", String.valueOf(clickInfo.x))
                        .replace("__OFFSET_Y__", String.valueOf(clickInfo.y));
            }
            reportUrl(context, method, url, false, 0L, null);
        }
    }

    public static void reportUrl(Context context, int method, String url, boolean replace, long time, StringCallback callback) {
        if (url == null || url.isEmpty()) {
            return;
        }
        if (replace) {
            url = url.replace("__EVENT_TIME_START__", String.valueOf(time))
                    .replace("__EVENT_TIME_END__", String.valueOf(time));
        }
        if (callback == null) {
            callback = new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                }
            };
        }
        if (method == 1) {
            OkGo.<String>post(url).tag(context).execute(callback);
        } else {
            OkGo.<String>get(url).tag(context).execute(callback);
        }
    }
}
