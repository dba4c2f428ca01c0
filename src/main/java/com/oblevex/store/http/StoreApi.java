package com.oblevex.store.http;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

/**
 * Requests of the market server.
 */
public class StoreApi {

    public static final String MARKET_URL = "http://market.example:7701/market.php";

    /**
     * Asks the market for the recommended apps of a slot type (e.g. "-14" for the splash
     * recommendation) in the given market; the answer is a StoreListInfo JSON.
     */
    public static void requestRecommend(Context context, String type, String tag, String market, StringCallback callback) {
        OkGo.<String>post(MARKET_URL + "?type=" + type + (market == null ? "" : "&market=" + market) + "&pagesize=8")
                .tag(tag)
                .params("pkg", context.getPackageName())
                .execute(callback);
    }
}
