package com.oblevex.store.api;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

/**
 * The market's app list: the answer is a StoreListInfo JSON.
 */
public class StoreApi {

    /**
     * Asks the market's list in a display mode (tmode); a null market, a negative cid and an empty
     * search leave the parameter out.
     */
    public static void fetchStoreList(Context context, String market, int cid, String search, StringCallback callback, String tmode) {
        OkGo.<String>post(com.oblevex.store.http.StoreApi.MARKET_URL + "?type=0"
                + (cid < 0 ? "" : "&cid=" + cid)
                + (market == null ? "" : "&market=" + market)
                + (search == null || search.isEmpty() ? "" : "&search=" + search)
                + (tmode == null ? "" : "&tmode=" + tmode)
                + "&pagesize=8")
                .tag("fetchStoreList")
                .params("pkg", context.getPackageName())
                .execute(callback);
    }
}
