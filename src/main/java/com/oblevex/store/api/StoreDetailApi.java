package com.oblevex.store.api;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

/**
 * One app's detail from its market detail URL (href_detail); the answer is a StoreDetailInfo JSON.
 */
public class StoreDetailApi {

    public static void fetchStoreDetail(Context context, String url, StringCallback callback) {
        OkGo.<String>post(url)
                .tag("fetchStoreDetail")
                .params("pkg", context.getPackageName())
                .execute(callback);
    }
}
