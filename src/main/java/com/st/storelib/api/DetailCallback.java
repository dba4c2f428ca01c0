package com.st.storelib.api;

import com.st.storelib.model.app.AppDetailInfo;

/**
 * 详情接口回调
 */
public interface DetailCallback {
    /**
     * @param isSuccess 是否请求成功
     * @param detail  App详情数据，失败时为null
     */
    void onDetailLoaded(boolean isSuccess, AppDetailInfo detail);
}
