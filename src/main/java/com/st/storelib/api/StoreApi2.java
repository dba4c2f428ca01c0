/*
 * Wraps the store's network calls for list pages, search, app detail and click reports, and hands
 * each result back through a callback. First list pages and searches go through the universeClient
 * request API as arrays of key/value RequestParam objects. Later pages, detail and reports go over
 * OkHttp, and list and detail results are posted to the main thread through mainHandler. Every
 * list and search request carries the invite code from StoreLib, but detail and report requests do
 * not. One shared instance holds the HTTP client, the handler and pendingCalls, where each OkHttp
 * list or detail call is kept under its url until it finishes.
 */
package com.st.storelib.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.st.storelib.base.StoreLib;
import com.st.storelib.model.app.AppDetailInfo;
import com.st.storelib.model.app.AppListInfo;
import com.st.storelib.util.StoreUtils;
import com.daldevel.universe.server.AdError2;
import com.daldevel.universe.server.AdListener;
import com.daldevel.universe.server.FeedAdViewHolder;
import com.daldevel.universe.server.RequestParam;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class StoreApi2 {
    /**
     * Created lazily by getInstance. The constructor is private, so all callers share one client,
     * one handler and one pendingCalls map.
     */
    private static StoreApi2 INSTANCE;

    private StoreApi2() {

    }

    /**
     * Checks once without a lock and again inside the class lock, so only the first caller that
     * finds it null builds the instance.
     */
    public static StoreApi2 getInstance() {
        if (INSTANCE == null) {
            synchronized (StoreApi2.class) {
                if (INSTANCE == null) {
                    INSTANCE = new StoreApi2();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Bound to the main looper, so OkHttp results for lists and detail reach callbacks on the UI
     * thread instead of OkHttp's worker thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private OkHttpClient httpClient = new OkHttpClient();
    private AdListener universeClient = new AdListener();
    /**
     * Keyed by request url. A call is added before enqueue and removed in both onFailure and
     * onResponse, so an entry exists only while its request is in flight. A second request to the
     * same url replaces the first entry.
     */
    private Map<String,Call> pendingCalls = new HashMap<>();


    /**
     * 获取请求所带的invite参数
     */
    private String getDeviceId(){
        // Supplies the invite parameter for every list and search request.
        return StoreLib.getInviteCode();
    }

    /**
     * 根据posid 或next url 获取列表数据
     * @param url 为当前请求的列表接口请求路径，第一次请求时传null
     * @param posId 为列表id
     * @param callback 网络请求回调接口
     */
    public void fetchNext(String url, String posId, ListCallback callback) {
        // Fails only when both are empty; a non-empty url wins even if posId is also given.
        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(posId)) {
            //参数不能为空
            callback.onListLoaded(false, null);
            // Both the callback above and this log run on the caller's thread, and no request is
            // sent.
            Log.e("StoreApi","next url is null !");
        } else {
            // An empty but non-null url with a posId goes to fetchAppList, not
            // postListRequest.
            if (!TextUtils.isEmpty(url)) {
                //如果非第一次则url不为null
                postListRequest(url, callback);
            } else {
                //第一次只有posId
                fetchAppList(posId, callback);
            }
        }
    }

    /**
     * Builds the bzyapp_expect parameter. fetchAppList passes "12", the same value postListRequest
     * puts in its form body, so first and later pages ask with the same value.
     */
    private RequestParam buildExpectParams(final String value){
        return new RequestParam() {
            @Override
            public String getValue() {
                return value;
            }

            @Override
            public String getKey() {
                return "bzyapp_expect";
            }
        };
    }

    /**
     * 请求APP列表
     * @param posId 广告位id
     * @param callback 回调
     */
    private void fetchAppList(String posId, final ListCallback callback) {
        // Each parameter is an anonymous RequestParam that pairs a fixed key with a captured
        // value. posId is read only when getValue is called.
        RequestParam posParams = new RequestParam() {

            @Override
            public String getValue() {
                return posId;
            }

            @Override
            public String getKey() {
                return "posid";
            }
        };

        // getDeviceId is called inside getValue, so the invite code is read each time the value is
        // asked for, not when this object is made.
        RequestParam inviteParams = new RequestParam() {
            @Override
            public String getValue() {
                return getDeviceId();
            }

            @Override
            public String getKey() {
                return "invite";
            }
        };

        // Sends posid, invite and bzyapp_expect through the universeClient. The callback is
        // invoked directly from LoadCallback, not posted through mainHandler.
        universeClient.request(new RequestParam[]{posParams, inviteParams,buildExpectParams("12")}, new FeedAdViewHolder.LoadCallback() {
            @Override
            public void onLoaded(AdError2 result) {
                // A load with no items, or with data that parseOmbJson turns into null, still
                // reports success but delivers a null list. Callers must treat true with null as
                // an empty result.
                if (result != null && result.items != null && result.items.size() > 0) {
                    AppListInfo list = AppListInfo.parseOmbJson(result.getData(), true);
                    if (list != null) {
                        if (callback != null) {
                            callback.onListLoaded(true, list);
                        }
                        return;
                    }
                }

                if (callback != null) {
                    callback.onListLoaded(true,null);
                }
            }

            // Only this universeClient failure path reports isSuccess false for a first page.
            @Override
            public void onFailed(String msg) {
                if (callback != null) {
                    callback.onListLoaded(false,null);
                }
            }
        });
    }

    /**
     * POST方式请求下一页数据
     */
    private void postListRequest(String url, final ListCallback callback) {
        // Later pages POST a form with invite and bzyapp_expect to the given url. They are parsed
        // with parseUrlJson instead of the parseOmbJson used for first pages.
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("invite",getDeviceId());
        builder.add("bzyapp_expect", "12");
        Request request = (new Request.Builder()).url(url).post(builder.build()).build();
        final Call call = this.httpClient.newCall(request);
        // Stored before enqueue, so the entry exists by the time either callback removes it.
        this.pendingCalls.put(url,call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Removed before the failure is posted, so the map no longer holds this url when
                // the callback runs.
                pendingCalls.remove(url);
                mainHandler.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (callback!=null) {
                                    callback.onListLoaded(false, null);
                                }
                            }
                        }
                );
            }

            @Override
            public void onResponse(Call call, Response response) {
                pendingCalls.remove(url);
                // A null body, or an IOException while reading it, falls through to the
                // success-with-null post below. Only a network failure gives isSuccess false.
                ResponseBody rb = response.body();
                if (rb != null) {
                    try {
                        // rb.string() reads the whole body and parsing happens on this background
                        // thread. Only the finished result is posted to the main thread.
                        final AppListInfo info = AppListInfo.parseUrlJson(rb.string(),true);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onListLoaded(true, info);
                                }
                            }
                        });
                        // Returns so the fallback post below does not also fire, which would call
                        // the callback a second time.
                        return;
                    } catch (IOException e) {
                        Log.e("StoreApi","列表数据解析错误");
                    }
                }

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onListLoaded(true, null);
                        }
                    }
                });
            }
        });
    }

    /**
     * 请求 Detail数据
     * @param url 详情地址
     * @param callback 回调
     */
    public void requestDetail(String url, final DetailCallback callback) {
        // Logs each detail url at error level under the dev tag before the empty check.
        Log.e("dev","StoreApi requestDetail: url = "+url);
        // An empty or null url fails at once on the caller's thread, and no request is sent.
        if (TextUtils.isEmpty(url)) {
            callback.onDetailLoaded(false, null);
            Log.e("StoreApi","detail url is null !");
        } else {
            // A plain GET with no invite parameter and no extra headers.
            Request request = new Request.Builder().url(url).build();
            final Call call = this.httpClient.newCall(request);
            this.pendingCalls.put(url,call);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    pendingCalls.remove(url);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onDetailLoaded(false, null);
                            }
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) {
                    pendingCalls.remove(url);
                    // As with list pages, a missing or unreadable body reports success with a null
                    // detail.
                    ResponseBody rb = response.body();
                    if (rb != null) {
                        try {
                            final AppDetailInfo info = AppDetailInfo.parseDetail(rb.string());
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onDetailLoaded(true, info);
                                    }
                                }
                            });
                            // Returns so the callback is not called a second time by the fallback
                            // below.
                            return;
                        } catch (IOException e) {
                            Log.e("StoreApi","详情数据解析错误");
                        }
                    }

                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onDetailLoaded(true, null);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Search results are parsed with parseOmbJson and false instead of true. The callback echoes
     * key back so the caller can match each result to the query it sent.
     */
    public void searchApps(String posid, final String key, SearchCallback callback) {
        RequestParam posParams = new RequestParam() {
            @Override
            public String getValue() {
                return posid;
            }

            @Override
            public String getKey() {
                return "posid";
            }
        };

        RequestParam keyParams = new RequestParam() {
            @Override
            public String getValue() {
                return key;
            }

            @Override
            public String getKey() {
                return "search";
            }
        };
        RequestParam inviteParams = new RequestParam() {
            @Override
            public String getValue() {
                return getDeviceId();
            }

            @Override
            public String getKey() {
                return "invite";
            }
        };

        // Sends posid, search and invite. Unlike fetchAppList, there is no bzyapp_expect
        // parameter.
        universeClient.request(new RequestParam[]{posParams, keyParams, inviteParams}, new FeedAdViewHolder.LoadCallback() {
            @Override
            public void onLoaded(AdError2 result) {
                // Empty items or unparsable data give success with a null list, as in
                // fetchAppList.
                if (result != null && result.items != null && result.items.size() > 0) {
                    AppListInfo list = AppListInfo.parseOmbJson(result.getData(), false);
                    if (list != null) {
                        if (callback != null) {
                            callback.onSearchLoaded(true, key, list);
                        }
                        return;
                    }
                }

                if (callback != null) {
                    callback.onSearchLoaded(true,key,null);
                }

            }

            @Override
            public void onFailed(String msg) {
                if (callback != null) {
                    callback.onSearchLoaded(false,key,null);
                }
            }
        });
    }

    /**
     * Asks the universeClient for the apps named by value under the applist key. RecoverPresenter
     * passes a JSON array of package names here.
     */
    public void loadAppListBySearch(String posId, String value, final ListCallback callback) {
        RequestParam posParams = new RequestParam() {

            @Override
            public String getValue() {
                return posId;
            }

            @Override
            public String getKey() {
                return "posid";
            }
        };

        RequestParam listParams = new RequestParam() {
            @Override
            public String getValue() {
                return value;
            }

            @Override
            public String getKey() {
                return "applist";
            }
        };

        RequestParam inviteParams = new RequestParam() {
            @Override
            public String getValue() {
                return getDeviceId();
            }

            @Override
            public String getKey() {
                return "invite";
            }
        };

        universeClient.request(new RequestParam[]{posParams, listParams, inviteParams}, new FeedAdViewHolder.LoadCallback() {
            @Override
            public void onLoaded(AdError2 result) {
                // Unlike fetchAppList and searchApps, an empty items list is still passed to
                // parseOmbJson. The parser decides whether zero items yield an empty list or null.
                if (result != null && result.items != null) {
                    AppListInfo list = AppListInfo.parseOmbJson(result.getData(), true);
                    if (list != null) {
                        if (callback != null) {
                            callback.onListLoaded(true, list);
                        }
                        return;
                    }
                }

                if (callback != null) {
                    callback.onListLoaded(true,null);
                }

            }

            @Override
            public void onFailed(String msg) {
                if (callback != null) {
                    callback.onListLoaded(false,null);
                }
            }
        });
    }

    /**
     * Each url is reported separately through reportWithParams with the same point. Here point
     * only decides whether a debug log is written, and it may be null.
     */
    public void reportClicks(List<String> urls, ActionCallback point) {
        if (point != null) {
            Log.d("StoreApi", "report click info : " + point);
        }

        // Reports go out in list order, each as its own asynchronous request.
        for (String url : urls) {
            reportWithParams(url, point);

        }
    }

    /**
     * Fills placeholders before sending. SZST_DX and SZST_UX both take point.getX(), and SZST_DY
     * and SZST_UY both take point.getY(), with every occurrence replaced. For example, if getX()
     * gives 120 and getY() gives 40, ...?a=SZST_DX&b=SZST_UY becomes ...?a=120&b=40.
     */
    public void reportWithParams(String url, ActionCallback point) {
        if (point != null) {
            if (url.contains("SZST_DX")) {
                url = url.replace("SZST_DX", String.valueOf(point.getX()));
            }

            if (url.contains("SZST_DY")) {
                url = url.replace("SZST_DY", String.valueOf(point.getY()));
            }

            if (url.contains("SZST_UX")) {
                url = url.replace("SZST_UX", String.valueOf(point.getX()));
            }

            if (url.contains("SZST_UY")) {
                url = url.replace("SZST_UY", String.valueOf(point.getY()));
            }
        }

        // The timestamp is filled even when point is null, using the current time in milliseconds,
        // so each report sends a fresh value. Coordinate tokens stay unreplaced when point is
        // null.
        if (url.contains("SZST_TS")) {
            url = url.replace("SZST_TS", String.valueOf(System.currentTimeMillis()));
        }

        sendReport(url);
    }

    private void sendReport(final String url) {
        // An empty url is dropped without any log.
        if (!TextUtils.isEmpty(url)) {
            // Sends a GET carrying the User-Agent that StoreUtils builds from StoreLib.appContext.
            Request request = (new Request.Builder())
                    .addHeader("User-Agent", StoreUtils.getUserAgent(StoreLib.appContext)).url(url).build();
            // Fire and forget: the result only goes to the debug log. The call is not stored in
            // pendingCalls and nothing is reported back.
            this.httpClient.newCall(request).enqueue(new Callback() {
                public void onFailure(Call call, IOException e) {
                    Log.d("StoreApi", "REPORT " + url + "\r\n" + "error");
                }

                public void onResponse(Call call, Response response) {
                    if (response.body() != null) {
                        try {
                            Log.d("StoreApi", "REPORT " + url + "\r\n" + response.body().string());
                        } catch (IOException e) {
                            // The response has already arrived, so only the log text is lost here.
                            ;
                        }
                    }

                }
            });
        }
    }

}
