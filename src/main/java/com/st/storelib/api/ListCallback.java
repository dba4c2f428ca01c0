package com.st.storelib.api;

import com.st.storelib.model.app.AppListInfo;

/**
 * 列表接口回调
 */
public interface ListCallback {
    /**
     *
     * @param isSuccess 是否成功
     * @param apps 列表数据，失败时为null
     */
    void onListLoaded(boolean isSuccess, AppListInfo apps);
}
