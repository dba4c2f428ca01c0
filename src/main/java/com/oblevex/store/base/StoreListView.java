/*
 * Contract for a store screen that supplies recommended and result lists, shows single apps, and
 * opens a clicked URL.
 */
package com.oblevex.store.base;

import com.oblevex.store.bean.StoreApkInfo;
import com.oblevex.store.bean.StoreListInfo;

public interface StoreListView {

    StoreListInfo getRecommend();

    void showRecommendItem(StoreApkInfo apkInfo);

    StoreListInfo getResultInfo();

    void showResultItem(StoreApkInfo apkInfo);

    void onItemClick(String url);
}
