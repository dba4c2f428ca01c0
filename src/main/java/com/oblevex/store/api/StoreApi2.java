/*
 * Fetches app-store list, search, detail and reshuffle ("wash") data from a market server over
 * HTTP POST and hands parsed results to a StoreCallback. When the ADS slot has an action, the
 * public load methods first ask the ad API for a market channel and cache it in cachedMarket, and
 * only then call buildUrl, which reads that cache. post adds device, invite and installed-app
 * parameters on a pool thread, sends the request under a tag that cancelSearch and cancelList can
 * cancel, and parses the JSON body with the shared Gson. The single instance from getInstance
 * keeps cachedMarket between calls, so a later request can reuse a market fetched earlier.
 */
package com.oblevex.store.api;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.oblevex.store.bean.OpenMode;
import com.oblevex.store.bean.StoreDetailInfo;
import com.oblevex.store.bean.StoreListInfo;
import com.oblevex.store.bean.WashInfo;
import com.oblevex.store.util.AppList;
import com.oblevex.store.util.CommonParams;
import com.oblevex.store.util.DeviceInfo;
import com.oblevex.store.util.InviteCode;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.quamevo.api.APIError;
import com.quamevo.api.Api;
import com.quamevo.api.Callback;
import com.quamevo.api.common.ADDAPPStore;
import com.quamevo.api.common.ADData;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StoreApi2 {
    private static final String TAG = "STORE_API";

    /**
     * JSON 解析
     */
    private Gson gson;

    /**
     * Cached pool that runs post's parameter gathering, so that building common params and reading
     * installed packages happens off the caller's thread.
     */
    private ExecutorService executor;

    private StoreApi2() {
        gson = new Gson();
        executor = Executors.newCachedThreadPool();
    }

    private static StoreApi2 instance;

    /**
     * Lazily creates the single instance; the second null check inside the lock stops two racing
     * threads from both constructing one.
     */
    public static StoreApi2 getInstance() {
        if (instance == null) {
            synchronized (StoreApi2.class) {
                if (instance == null) {
                    instance = new StoreApi2();
                }
            }
        }
        return instance;
    }

    /**
     * 取消搜索列表
     */
    public void cancelSearch() {
        // Cancels only requests sent by search(), which tags them "search"; refresh, detail and
        // wash requests use other tags and are not affected.
        OkGo.getInstance().cancelTag("search");
    }

    /**
     * 取消显示列表
     */
    public void cancelList() {
        OkGo.getInstance().cancelTag("list");
    }

    /**
     * 缓存广告返回的市场渠道信息
     */
    private String cachedMarket;

    /**
     * 获取列表信息
     *
     * @param ads      AD位置
     * @param callback 结果回调
     */
    public void loadList(final Context context, final OpenMode.ADS ads, final StoreCallback callback) {
        // The application context is captured so the asynchronous ad callback and the pool thread
        // do not hold the caller's context.
        final Context appContext = context.getApplicationContext();
        // With no action there is no ad lookup, and the URL is built from whatever cachedMarket
        // already holds, possibly nothing.
        if (ads.getAction() != null) {
            // 获取市场渠道号码
            Api.common(appContext).fetchADAPPStore(ads.getAction(), new Callback() {
                @Override
                public void onFinish(boolean success, Object ad, APIError error, Object obj) {
                    onAdResult(success, (ADData) ad, error, obj);
                }

                public void onAdResult(boolean success, ADData ad, APIError error, Object obj) {
                    if (success) {
                        if (ad instanceof ADDAPPStore) {
                            ADDAPPStore addappStore = (ADDAPPStore) ad;
                            // The market is written to the shared field and then read by buildUrl
                            // just below; on a failed lookup the field keeps its earlier value,
                            // and the list request is still sent.
                            cachedMarket = addappStore.market;
                            Log.d(TAG, "cacheMarket : " + cachedMarket);
                        }
                    }
                    // Built inside the callback so the URL includes the market that was just
                    // cached; building it before the lookup finished would miss it.
                    String url = buildUrl(ads.getType(), ads.getCid(), 10, null);
                    post(appContext, url, true, false, null, "list", callback);
                }
            });
        } else {
            String url = buildUrl(ads.getType(), ads.getCid(), 10, null);
            post(appContext, url, true, false, null, "list", callback);
        }
    }

    /**
     * 获取列表信息
     *
     * @param callback 结果回调
     */
    public void refresh(final Context context, String url, final StoreCallback callback) {
        // Sends the installed-app list like loadList but takes a ready URL and uses the "refresh"
        // tag, which no cancel method here targets.
        post(context.getApplicationContext(), url, true, false, null, "refresh", callback);
    }

    /**
     * 获取详情
     *
     * @param callback 结果回调
     */
    public void loadDetail(Context context, String url, final StoreCallback callback) {
        // The only caller that sets isDetail, so the body is parsed as StoreDetailInfo and the
        // list argument of the callback is always null.
        post(context.getApplicationContext(), url, false, true, null, "detail", callback);
    }

    /**
     * 搜索关键字
     *
     * @param keyword  关键字
     * @param callback 结果回调
     */
    public void search(final Context context, final OpenMode.ADS ads, final String keyword, final StoreCallback callback) {
        final Context appContext = context.getApplicationContext();


        if (ads.getAction() != null) {
            // 获取市场渠道号码
            Api.common(appContext).fetchADAPPStore(ads.getAction(), new Callback() {
                @Override
                public void onFinish(boolean success, Object ad, APIError error, Object obj) {
                    onAdResult(success, (ADData) ad, error, obj);
                }

                public void onAdResult(boolean success, ADData ad, APIError error, Object obj) {
                    if (success) {
                        if (ad instanceof ADDAPPStore) {
                            ADDAPPStore addappStore = (ADDAPPStore) ad;
                            cachedMarket = addappStore.market;
                            Log.d(TAG, "cacheMarket : " + cachedMarket);
                        }
                    }
                    // Search pages hold 5 items and the keyword becomes the search query
                    // parameter; no installed-app list is sent.
                    String url = buildUrl(ads.getType(), ads.getCid(), 5, keyword);
                    post(appContext, url, false, false, null, "search", callback);
                }
            });
        } else {
            String url = buildUrl(ads.getType(), ads.getCid(), 5, keyword);
            post(appContext, url, false, false, null, "search", callback);
        }
    }

    /**
     * @param washInfo 洗牌的信息
     * @param callback 结果回调
     */
    public void washApkList(final Context context, final OpenMode.ADS ads, final WashInfo washInfo, final StoreCallback callback) {
        // With no wash data the method returns without calling the callback, so the caller gets no
        // result at all.
        if (washInfo == null) {
            Log.e(TAG, "washApkList washInfo == null");
            return;
        }
        final Context appContext = context.getApplicationContext();
        if (ads.getAction() != null) {
            // 获取市场渠道号码
            Api.common(appContext).fetchADAPPStore(ads.getAction(), new Callback() {
                @Override
                public void onFinish(boolean success, Object ad, APIError error, Object obj) {
                    onAdResult(success, (ADData) ad, error, obj);
                }

                public void onAdResult(boolean success, ADData ad, APIError error, Object obj) {
                    if (success) {
                        if (ad instanceof ADDAPPStore) {
                            ADDAPPStore addappStore = (ADDAPPStore) ad;
                            cachedMarket = addappStore.market;
                            Log.d(TAG, "cacheMarket : " + cachedMarket);
                        }
                    }
                    // The page size equals the number of apps being reshuffled; for example 7
                    // entries in washList gives pagesize=7.
                    String url = buildUrl(ads.getType(), ads.getCid(), washInfo.washList.size(), null);
                    post(appContext, url, false, false, washInfo, "wash", callback);
                }
            });
        } else {
            String url = buildUrl(ads.getType(), ads.getCid(), washInfo.washList.size(), null);
            post(appContext, url, false, false, washInfo, "wash", callback);
        }
    }

    private void post(final Context context,
                      final String url,
                      final boolean isApk,
                      final boolean isDetail,
                      final WashInfo washInfo,
                      String tag,
                      final StoreCallback callback) {

        // The request object and its tag are created on the calling thread, and its parameters are
        // filled in later on the pool thread.
        final PostRequest<String> request = (PostRequest) OkGo.post(url).tag(tag);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // 添加公用参数
                Map<String, String> commonParams = CommonParams.getParams(context);
                for (String key : commonParams.keySet()) {
                    // An empty mac from the common parameters is replaced by one read from
                    // DeviceInfo; every other key is copied unchanged.
                    if ("mac".equals(key) && "".equals(commonParams.get(key))) {
                        request.params(key, DeviceInfo.getMac(context));
                    } else {
                        request.params(key, commonParams.get(key));
                    }
                }
                // The invite code is added only when one is found; a null result leaves the
                // parameter out.
                String invite = InviteCode.getInvite(context, "YOUR_INVITE_KEY");//发佣金码
                Log.d(TAG, "invite : " + invite);
                if (invite != null) {
                    request.params("invite", invite);
                }

                // 添加已安装app的包名列表
                if (isApk) {
                    // The installed package names are sent as a JSON array string in the applist
                    // parameter.
                    List<String> list = AppList.getInstalledPackages(context);
                    String applist = gson.toJson(list);
                    request.params("applist", applist);
                }

                // Wash calls set isApk to false, so here applist carries the washList entries as
                // JSON instead of the plain package list.
                if (washInfo != null && washInfo.washList != null) {
                    // 添加已安装app的包名和版本号列表 gson
                    request.params("applist", gson.toJson(washInfo.washList));
                }

                request.execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // 解析返回的Json数据
                        try {
                            // A detail with a non-null err is logged and replaced by null, but
                            // isFailed is still false; only onError reports a failure.
                            if (isDetail) {
                                StoreDetailInfo detailInfo = gson.fromJson(response.body(), StoreDetailInfo.class);
                                if (detailInfo.err != null) {
                                    Log.e(TAG, detailInfo.err);
                                    detailInfo = null;
                                }
                                callback.onResult(false, null, detailInfo);
                            } else {
                                StoreListInfo listInfo = gson.fromJson(response.body(), StoreListInfo.class);
                                // A list is passed on only if err is null and list is present and
                                // non-empty; otherwise the callback gets null with isFailed false.
                                if (listInfo.err != null) {
                                    Log.e(TAG, listInfo.err);
                                    listInfo = null;
                                } else if (listInfo.list == null) {
                                    Log.e(TAG, "listInfo list == null");
                                    listInfo = null;
                                } else if (listInfo.list.size() == 0) {
                                    Log.e(TAG, "listInfo size <= 0");
                                    listInfo = null;
                                }
                                callback.onResult(false, listInfo, null);
                            }
                        } catch (Exception ex) {
                            Log.e(TAG, "数据类型解析错误");
                            // Any parse or read exception, for example a body that is not JSON,
                            // ends up here as a non-failed result with both arguments null.
                            callback.onResult(false, null, null);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Only transport errors take this path and set isFailed to true.
                        callback.onResult(true, null, null);
                    }
                });
            }
        });
    }

    /**
     * 构建请求地址
     */
    private String buildUrl(String type, int cid, int pageSize, String search) {
        // Example: type "list", cid -38, no cached market, no search, page size 10 gives
        // "?type=list&cid=-38&pagesize=10"; with cid 110 the cid part is dropped. The keyword is
        // appended exactly as given.
        return "http://market.example:7701/market.php"
                + "?type=" + type
                // cid 为 110 时不带 cid 参数
                + (cid == 110 ? "" : "&cid=" + cid)
                + (cachedMarket == null ? "" : "&market=" + cachedMarket)
                + (search == null ? "" : "&search=" + search)
                + "&pagesize=" + pageSize;
    }

    /**
     * isFailed is true only on a network error; on success, exactly one of list or detail may be
     * non-null depending on the request kind, and both may be null.
     */
    public interface StoreCallback {
        void onResult(boolean isFailed, StoreListInfo list, StoreDetailInfo detail);
    }

}
