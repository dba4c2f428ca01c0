/*
 * Renders feed ads by slot. getAdType turns an entity's slot id into a numeric layout type, and
 * createView builds the empty view for that type. fetchAdData loads the ad data off the main
 * thread, and bindAd fills the view and attaches its removal check. The type from getAdType must
 * match a case in createView, and bindAd binds only when the view class matches the slot, so a
 * mismatched pair is left unbound without error. Removal filters added through addRemoveListener
 * live in one static list shared by every instance, and each bound view asks them in the order
 * they were added.
 */
package com.daltabex.feedad.manager;

import android.content.Context;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.daltabex.feed.ad.AdFilter;
import com.daltabex.feed.ad.AdRenderer;
import com.daltabex.feed.entity.AdEntity;
import com.daltabex.feed.entity.BaseEntity;
import com.daltabex.feedad.data.FeedAdData;
import com.daltabex.feedad.util.ImageConfig;
import com.daltabex.feedad.view.BigImageAdView;
import com.daltabex.feedad.view.FeedAdBigImageView;
import com.daltabex.feedad.view.FeedAdFourImgView;
import com.daltabex.feedad.view.FeedAdLocalFourImgView;
import com.daltabex.feedad.view.FeedAdRightImgView;
import com.daltabex.feedad.view.FeedAdRightImgView2;
import com.daltabex.feedad.view.FeedAdThreeImgView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 信息流广告获取实现类
 */
public class FeedAdImpl implements AdRenderer<BaseEntity>, ImageConfig {
    /**
     * Static, so filters added through any instance apply to views bound by every instance;
     * nothing here removes entries, and a filter added twice is asked twice.
     */
    private static List<AdFilter<BaseEntity>> removeListeners = new ArrayList<>();

    @Override
    public View createView(Context context, ViewGroup parent, int type) {
        // Sets up the SDK lazily before a view is built; init2 does not set the initialized flag,
        // so this branch runs again on each call until SdkManager.getInstance has run once.
        if (!SdkManager.isInitialized()) {
            SdkManager.init2(context);
        }
        View adView = null;
        // type is the value from getAdType; 94 + 5 and 94 + 6 are 99 and 100, the types for slots
        // YS0099 and YS0100. Any other value, including the -1 getAdType gives for an unknown
        // slot, matches no case and returns null.
        switch (type) {
            case 94:
                Log.e("wsj", "FeedAdImpl getAdView: 返回右图样式的广告空view");
                adView = new FeedAdRightImgView(context);
                break;
            case 93:
                Log.e("wsj", "FeedAdImpl getAdView: 返回大图样式的广告空view");
                adView = new BigImageAdView(context);
                break;
            case 94 + 5:
                Log.e("wsj", "FeedAdImpl getAdView: 返回大图样式sdk的广告空view");
                adView = new FeedAdBigImageView(context);
                break;
            case 94 + 6:
                Log.e("wsj", "FeedAdImpl getAdView: 返回右图样式sdk的广告空view");
                adView = new FeedAdRightImgView2(context);
                break;

            case 120:
                Log.e("wsj", "FeedAdImpl getAdView: 返回广点通四图样式sdk的广告空view");
                // The four-image and three-image views also take the parent, unlike the other
                // layouts.
                adView = new FeedAdFourImgView(context, parent);
                break;
            case 121:
                Log.e("wsj", "FeedAdImpl getAdView: 返回今日头条三图样式样式sdk的广告空view");
                adView = new FeedAdThreeImgView(context, parent);
                break;
            case 126:
                Log.e("wsj", "FeedAdImpl getAdView: 返回本地四图样式sdk的广告空view");
                adView = new FeedAdLocalFourImgView(context);
                break;
        }
        return adView;
    }

    @Override
    public int getAdType(BaseEntity entity) {
        // The cast assumes the entity is a FeedAdData, and any other BaseEntity throws
        // ClassCastException; a null slotId makes the string switch throw NullPointerException.
        FeedAdData data = (FeedAdData) entity;
        // -1 marks an unrecognised slot; for example, slotId YS0121 gives 121, while an unlisted
        // id such as YS0095 keeps -1.
        int type = -1;
        switch (data.slotId) {
            case "YS0093":
                type = 93;
                break;
            case "YS0094":
                type = 94;
                break;
            case "YS0120":
                type = 120;
                break;
            case "YS0121":
                type = 121;
                break;
            case "YS0126":
                type = 126;
                break;
            case "YS0099":
                type = 99;
                break;
            case "YS0100":
                type = 100;
                break;

        }
        return type;
    }

    @Override
    public boolean isFeedAd(BaseEntity data) {
        // Membership depends on the runtime type alone; the slot id is not checked.
        return data instanceof AdEntity;
    }

    @Override
    public void hideAd(View view, BaseEntity data) {
        // GONE rather than INVISIBLE, so the view also gives up its layout space; the entity
        // argument is ignored.
        view.setVisibility(View.GONE);
    }

    @Override
    public FeedAdData fetchAdData(Context context, BaseEntity entity) {
        // requestSync blocks on the network, so this must be called from a worker thread; on the
        // main thread it throws instead of returning.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            if (entity instanceof AdEntity) {
                Log.e("wsj", "FeedAdImpl getAd: data is FeedAdEntity");
                AdEntity feedAdEntity = (AdEntity) entity;
                String posId = feedAdEntity.getPosId();
                // The request count is sent as the string parameter jgz_req_times alongside posid.
                int jgz_req_times = feedAdEntity.getReqTimes();
                JSONObject jsonData = SdkManager.getInstance(context).requestSync(posId, String.valueOf(jgz_req_times));
                // requestSync returns null when the request throws, so a failed request falls
                // through to the final return null.
                if (jsonData != null) {
                    Log.e("wsj", "FeedAdImpl getAd: request success jsonData = " + jsonData.toString());
                    // The JSON object is turned back into a string for FeedAdData.fromJson to
                    // parse.
                    return FeedAdData.fromJson(jsonData.toString());
                }
            }
        } else {
            Log.e("wsj", "FeedAdImpl getAd: 不能在主线程中执行网络请求");
            throw new RuntimeException("can not do network request in UI thread");
        }
        // Reached for a non-AdEntity or a null response; callers must handle null.
        return null;
    }

    @Override
    public void bindAd(View view, BaseEntity entity) {
        FeedAdData data = (FeedAdData) entity;
        // Each slot pairs with one view class; the instanceof check skips a view of another
        // layout, such as a recycled one, leaving it unchanged rather than failing on the cast.
        switch (data.slotId) {
            case "YS0093":
                Log.e("wsj", "FeedAdImpl bind: 是样式1");
                if (view instanceof BigImageAdView) {
                    Log.e("wsj", "FeedAdImpl bind: 多加一层判断，防止程序异常");
                    ((BigImageAdView) view).bindData(data);
                    ((BigImageAdView) view).setOnFeedAdRemoveListen(new AdFilter<FeedAdData>() {
                        // The per-view filter answers true as soon as any shared filter does; with
                        // no filters registered it answers false and the ad stays. The same filter
                        // is repeated for every slot below.
                        @Override
                        public boolean shouldRemove(FeedAdData data) {
                            boolean isRemove = false;
                            // The static list is read each time the view asks, so filters added
                            // after binding are also consulted.
                            for (int i = 0; i < removeListeners.size(); i++) {
                                if (removeListeners.get(i).shouldRemove(data)) {
                                    isRemove = true;
                                    break;
                                }
                            }
                            return isRemove;
                        }
                    });
                }
                break;
            case "YS0094":
                Log.e("wsj", "FeedAdImpl bind: 是样式2");
                if (view instanceof FeedAdRightImgView) {
                    Log.e("wsj", "FeedAdImpl bind: 多加一层判断，防止程序异常");
                    ((FeedAdRightImgView) view).bindData(data);
                    ((FeedAdRightImgView) view).setOnFeedAdRemoveListen(new AdFilter<FeedAdData>() {
                        @Override
                        public boolean shouldRemove(FeedAdData data) {
                            boolean isRemove = false;
                            for (int i = 0; i < removeListeners.size(); i++) {
                                if (removeListeners.get(i).shouldRemove(data)) {
                                    isRemove = true;
                                    break;
                                }
                            }
                            return isRemove;
                        }
                    });
                }
                break;
            case "YS0120":
                Log.e("wsj", "FeedAdImpl bind: 是样式5");
                if (view instanceof FeedAdFourImgView) {
                    Log.e("wsj", "FeedAdImpl bind: 多加一层判断，防止程序异常");
                    ((FeedAdFourImgView) view).bindData(data);
                    ((FeedAdFourImgView) view).setOnFeedAdRemoveListen(new AdFilter<FeedAdData>() {
                        @Override
                        public boolean shouldRemove(FeedAdData data) {
                            boolean isRemove = false;
                            for (int i = 0; i < removeListeners.size(); i++) {
                                if (removeListeners.get(i).shouldRemove(data)) {
                                    isRemove = true;
                                    break;
                                }
                            }
                            return isRemove;
                        }
                    });
                }
                break;
            case "YS0121":
                Log.e("wsj", "FeedAdImpl bind: 是样式6");
                if (view instanceof FeedAdThreeImgView) {
                    Log.e("wsj", "FeedAdImpl bind: 多加一层判断，防止程序异常");
                    ((FeedAdThreeImgView) view).bindData(data);
                    ((FeedAdThreeImgView) view).setOnFeedAdRemoveListen(new AdFilter<FeedAdData>() {
                        @Override
                        public boolean shouldRemove(FeedAdData data) {
                            boolean isRemove = false;
                            for (int i = 0; i < removeListeners.size(); i++) {
                                if (removeListeners.get(i).shouldRemove(data)) {
                                    isRemove = true;
                                    break;
                                }
                            }
                            return isRemove;
                        }
                    });
                }
                break;
            case "YS0126":
                Log.e("wsj", "FeedAdImpl bind: 是样式7");
                if (view instanceof FeedAdLocalFourImgView) {
                    Log.e("wsj", "FeedAdImpl bind: 多加一层判断，防止程序异常");
                    ((FeedAdLocalFourImgView) view).bindData(data);
                    ((FeedAdLocalFourImgView) view).setOnFeedAdRemoveListen(new AdFilter<FeedAdData>() {
                        @Override
                        public boolean shouldRemove(FeedAdData data) {
                            boolean isRemove = false;
                            for (int i = 0; i < removeListeners.size(); i++) {
                                if (removeListeners.get(i).shouldRemove(data)) {
                                    isRemove = true;
                                    break;
                                }
                            }
                            return isRemove;
                        }
                    });
                }
                break;

            // YS0099 and YS0100 go to the SDK-style views that createView builds for types 99 and
            // 100.
            case "YS0099":
                Log.e("wsj", "FeedAdImpl bind: 是样式3");
                if (view instanceof FeedAdBigImageView) {
                    Log.e("wsj", "FeedAdImpl bind: 多加一层判断，防止程序异常");
                    ((FeedAdBigImageView) view).bindData(data);
                    ((FeedAdBigImageView) view).setOnFeedAdRemoveListen(new AdFilter<FeedAdData>() {
                        @Override
                        public boolean shouldRemove(FeedAdData data) {
                            boolean isRemove = false;
                            for (int i = 0; i < removeListeners.size(); i++) {
                                if (removeListeners.get(i).shouldRemove(data)) {
                                    isRemove = true;
                                    break;
                                }
                            }
                            return isRemove;
                        }
                    });
                }
                break;
            case "YS0100":
                Log.e("wsj", "FeedAdImpl bind: 是样式4");
                if (view instanceof FeedAdRightImgView2) {
                    Log.e("wsj", "FeedAdImpl bind: 多加一层判断，防止程序异常");
                    ((FeedAdRightImgView2) view).bindData(data);
                    ((FeedAdRightImgView2) view).setOnFeedAdRemoveListen(new AdFilter<FeedAdData>() {
                        @Override
                        public boolean shouldRemove(FeedAdData data) {
                            boolean isRemove = false;
                            for (int i = 0; i < removeListeners.size(); i++) {
                                if (removeListeners.get(i).shouldRemove(data)) {
                                    isRemove = true;
                                    break;
                                }
                            }
                            return isRemove;
                        }
                    });
                }
                break;

        }

    }

    /**
     * 提供给外部的方法，用于不显示广告
     */
    @Override
    public void addRemoveListener(AdFilter<BaseEntity> listener) {
        // No null or duplicate check; the filter also affects views already bound, because their
        // filters read this list when asked.
        removeListeners.add(listener);
    }
}
