package com.daltabex.feed.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.daltabex.feed.entity.BaseEntity;

/**
 * Every method of this contract is called with a T. Only fetchAdData and isFeedAd take a plain
 * BaseEntity, so an implementer must accept any feed entity there.
 */
public interface AdRenderer<T extends BaseEntity> {
    /**
     * 此处根据entity类型返回对应的广告view的类型
     */
    int getAdType(T entity);

    /**
     * 此方法中进行广告view的创建
     */
    View createView(Context context,
            ViewGroup parent, int viewType);

    /**
     * 此方法中进行T数据实例的创建
     */
    T fetchAdData(Context context, BaseEntity entity);

    /**
     * 广告数据绑定
     */
    void bindAd(View view, T entity);

    /**
     * 设置广告filter
     */
    void addRemoveListener(AdFilter<T> filter);

    /**
     * 广告解绑，释放资源
     */
    void hideAd(View view, T entity);

    /**
     * 是否是广告
     */
    boolean isFeedAd(BaseEntity entity);
}
