/*
 * Routes a launch to a screen chosen from the launching intent's extras and three boolean
 * resources. When a "detailType" extra is present it shows the shared spinner, fetches a list from
 * the matching API, picks one random entry and opens its detail screen. That screen also gets a
 * return intent, either to the discover screen at a tab index or to the home screen. With no
 * detailType but an "icon" JSON extra it re-broadcasts that shortcut's action and id. Otherwise it
 * goes straight to the fallback screen. Each branch calls finish() once its destination is started
 * or the broadcast is sent.
 */
package com.daldevel.presenter.ui.discover;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.aigestudio.avatar.utils.HashUtils;
import com.aigestudio.avatar.utils.LogUtils;
import com.google.gson.Gson;
import com.oblevex.store.activity.DetailActivity;
import com.oblevex.store.api.StoreApi;
import com.oblevex.store.api.StoreDetailApi;
import com.oblevex.store.bean.StoreApkInfo;
import com.oblevex.store.bean.StoreDetailInfo;
import com.oblevex.store.bean.StoreListInfo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.quamevo.api.APIError;
import com.quamevo.api.Api;
import com.quamevo.api.Callback;
import com.quamevo.api.chafer.CFITNews;
import com.quamevo.api.chafer.CFItem;
import com.quamevo.api.moives.MVITVideo;
import com.quamevo.api.moives.MVItem;
import com.quamevo.chafer.ChaferBrowser;
import com.daldevel.newdiscovery.movie.MovieDetailActivity;
import com.daldevel.presenter.R;
import com.daldevel.presenter.ui.home.ActivityHome;

import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * activity 页面被创建的时候,检查是否是点击了某个发现页面的信息流,
 * 如果是那么启动这个页面
 */

public class DefaultActivity extends AppCompatActivity {

    /**
     * Set only from the launching intent in onCreate and used there to pick the "chafer", "movie"
     * or "yyb" branch; any other non-empty value takes the default fallback.
     */
    private String detailType = null;
    private Intent launchIntent;
    /**
     * Sent as the trailing argument of the store list request, appended as "tmode" to the detail
     * URL and passed as "detail_else" in the detail bundle, so all three uses share one value.
     */
    private String iconMode = "icon";
    /**
     * Filled by parseStoreList and then read by the list callback to pick a random entry, so it
     * must be parsed before it is indexed.
     */
    private StoreListInfo storeList;
    /**
     * Filled by parseStoreDetail; only its err field is checked here.
     */
    private StoreDetailInfo storeDetail;

    // 上述发现模块是可是开放的
    private boolean hasNewDiscover = true;
    // 影片模块是否存在
    private boolean hasMovieDiscover = true;
    // 应用圈是否存在
    private boolean hasAppDiscover = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default);
        LogUtils.d("jdoe", "onCreate: DefaultActivity 开始创建了");
        Resources res = getResources();
        // The true defaults above are overwritten here from resources, so every routing decision
        // below uses the configured values.
        hasNewDiscover = res.getBoolean(R.bool.discover_new);
        hasMovieDiscover = res.getBoolean(R.bool.discover_movie);

        hasAppDiscover = res.getBoolean(R.bool.discover_app);

        LogUtils.d("jdoe", "hasDiscoverNew = " + hasNewDiscover + ", hasDiscoverMovie = " + hasMovieDiscover +
                ", hasDiscoverApp = " + hasAppDiscover);
        launchIntent = getIntent();
        if (launchIntent != null) {
            LogUtils.d("mko", "解析数据直接getStringExtra..." + launchIntent.getStringExtra("icon"));
            // Read before detailType is checked because the shortcut branch further down needs it
            // when detailType is empty.
            String iconjson = launchIntent.getStringExtra("icon");
            if (!TextUtils.isEmpty(iconjson)) {
                LogUtils.d("jdoe", "init: iconjson不为空");
            } else {
                LogUtils.d("jdoe", "init: iconjson为空");
            }

            detailType = launchIntent.getStringExtra("detailType");
            if (!TextUtils.isEmpty(detailType)) {
                // 非快捷方式启动
                ProgressHelper.show(DefaultActivity.this, "正在加载中。。。");
                // Each known type starts an asynchronous fetch and returns; the activity only
                // finishes later, from inside that fetch's callback.
                switch (detailType) {
                    case "chafer":
                        LogUtils.d("jdoe", "init: 是要到具体的信息流详情页面");
                        openChaferDetail();
                        break;
                    case "movie":
                        LogUtils.d("jdoe", "init: 是要到具体的视频流详情页面");
                        openMovieDetail();
                        break;
                    case "yyb":
                        LogUtils.d("jdoe", "init: 是要到应用圈的详情页面");
                        openAppCircleDetail();
                        break;
                    default:
                        ProgressHelper.dismiss();
                        // Fallback rule repeated through this class: home only when all three
                        // discover modules are disabled, otherwise the discover screen at a tab
                        // index. With flags true,false,false the result is the discover screen at
                        // tab 0.
                        if (!hasNewDiscover
                                && !hasMovieDiscover
                                && !hasAppDiscover) {
                            // 三个模块在 ActivityDiscover 都不存在
                            ActivityHome.start(this);
                        } else {
                            ActivityDiscover.startWithIndex(this, 0);
                        }
                        finish();
                        break;
                }
            } else {
                // 使用的是快捷方式启动
                if (!TextUtils.isEmpty(iconjson)) {
                    // Shortcut path: the JSON's "action" and "lpadid" values are forwarded as the
                    // "action" and "appId" extras of a broadcast, not opened here.
                    Intent intent = new Intent();
                    intent.setAction("COM.SANTI.SHORTCUT");
                    try {
                        // optString returns an empty string for a missing key, so absent fields
                        // still produce a broadcast with empty extras. Only JSON that fails to
                        // parse reaches the catch, and then no broadcast is sent.
                        JSONObject object = new JSONObject(iconjson);
                        String action = object.optString("action");
                        String appId = object.optString("lpadid");
                        intent.putExtra("action", action);
                        intent.putExtra("appId", appId);
                        sendBroadcast(intent);
                        LogUtils.d("jdoe", "init: deepLink获取的快捷方式数据解析异成功发送广播...");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogUtils.d("jdoe", "init: deepLink获取的快捷方式数据解析异常...");
                    }
                    // Runs after both a sent broadcast and a parse failure, so this path never
                    // falls back to a discover or home screen.
                    finish();
                } else {
                    // This branch showed no spinner; dismiss does nothing unless a dialog is
                    // currently showing.
                    ProgressHelper.dismiss();
                    if (!hasNewDiscover
                            && !hasMovieDiscover
                            && !hasAppDiscover) {
                        // 三个模块在 ActivityDiscover 都不存在
                        ActivityHome.start(this);
                    } else {
                        ActivityDiscover.startWithIndex(this, 0);
                    }
                    finish();
                }
            }
        } else {
            // A null launching intent gets the same fallback as an empty one.
            ProgressHelper.dismiss();
            if (!hasNewDiscover
                    && !hasMovieDiscover
                    && !hasAppDiscover) {
                // 三个模块在 ActivityDiscover 都不存在
                ActivityHome.start(this);
            } else {
                ActivityDiscover.startWithIndex(this, 0);
            }
            finish();
        }
    }

    /**
     * Requests the news list with the shown fixed arguments; the callback dismisses the spinner
     * and either opens one random news item in the browser or falls back to discover tab 0.
     */
    private void openChaferDetail() {
        Api.chafer(this).fetchCFNewses("youlike", "",
                1, null, new Callback() {

                    @Override
                    public void onFinish(boolean success, Object result,
                                         APIError error, Object tag) {
                        // Unchecked cast: the result is treated as a List of CFItem, which the
                        // list handling below relies on.
                        handleNewsList(success, (List<CFItem>) result, error, tag);
                    }

                    public void handleNewsList(boolean success, List<CFItem> result,
                                               APIError error, Object tag) {
                        // Dismissed before branching so the spinner is gone whatever the outcome.
                        ProgressHelper.dismiss();

                        if (!success) {
                            LogUtils.d("jdoe", "onFinish: 请求信息流的失败了,开始正常加载发现页面");
                            if (!hasNewDiscover
                                    && !hasMovieDiscover
                                    && !hasAppDiscover) {
                                // 三个模块在 ActivityDiscover 都不存在
                                ActivityHome.start(DefaultActivity.this);
                            } else {
                                ActivityDiscover.startWithIndex(DefaultActivity.this, 0);
                            }
                            finish();
                        } else {
                            LogUtils.d("jdoe", "onFinish: 请求信息流列表成功");
                            Random random = new Random();
                            // An empty successful list, or a picked item that is not a CFITNews,
                            // falls through to the fallback branch below.
                            final CFItem localCFItem = result.isEmpty() ? null
                                    : result.get(random.nextInt(result.size()));
                            if (localCFItem != null && localCFItem instanceof CFITNews) {
                                CFITNews localCFITNews = (CFITNews) localCFItem;
                                // The browser receives the item's href under one extra key and,
                                // under a second key, the intent to open afterwards.
                                Intent intent = new Intent(getApplicationContext(), ChaferBrowser.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("673B285E3A9802A6",
                                        localCFITNews.href);
                                if (!hasNewDiscover
                                        && !hasMovieDiscover
                                        && !hasAppDiscover) {
                                    // 三个模块在 ActivityDiscover 都不存在
                                    LogUtils.d("jdoe", "no fragment in ActivityDiscover , back to ActivityHome");
                                    intent.putExtra("14E884BB6DF02431",
                                            new Intent(getApplicationContext(), ActivityHome.class));
                                } else {
                                    // "newDiscover" 0 selects the same tab that the news fallback
                                    // uses.
                                    Intent i = new Intent(getApplicationContext(),
                                            ActivityDiscover.class);
                                    i.putExtra("newDiscover", 0);
                                    LogUtils.d("jdoe", "have fragment in ActivityDiscover");
                                    intent.putExtra("14E884BB6DF02431", i);
                                }
                                startActivity(intent);
                                // Finishes right after starting the browser.
                                finish();
                            } else {
                                if (!hasNewDiscover
                                        && !hasMovieDiscover
                                        && !hasAppDiscover) {
                                    // 三个模块在 ActivityDiscover 都不存在
                                    ActivityHome.start(DefaultActivity.this);
                                } else {
                                    ActivityDiscover.startWithIndex(DefaultActivity.this, 0);
                                }
                                finish();
                            }

                        }
                    }
                });
    }

    /**
     * Two chained requests: first a movie list with the shown fixed arguments, then a signed
     * request that turns the chosen video into a playable URL. Fallbacks here use discover tab 1.
     */
    private void openMovieDetail() {
        Api.movies(this).fetchMVMovies("24", null,
                new Callback() {

                    @Override
                    public void onFinish(boolean success, Object result,
                                         APIError error, Object tag) {
                        // Unchecked cast of the result to a List of MVItem, as in the news path.
                        handleMovieList(success, (List<MVItem>) result, error, tag);
                    }

                    public void handleMovieList(boolean success, List<MVItem> result,
                                                APIError error, Object tag) {
                        // The spinner is dismissed here, so it is already gone while the second,
                        // play-URL request runs.
                        ProgressHelper.dismiss();
                        if (!success) {
                            LogUtils.d("jdoe", "onFinish: 请求视频流的失败了,开始正常加载发现页面");
                            if (!hasNewDiscover
                                    && !hasMovieDiscover
                                    && !hasAppDiscover) {
                                // 三个模块在 ActivityDiscover 都不存在
                                ActivityHome.start(DefaultActivity.this);
                            } else {
                                ActivityDiscover.startWithIndex(DefaultActivity.this, 1);
                            }
                            finish();
                        } else {
                            LogUtils.d("jdoe", "onFinish: 请求视频流列表成功111");
                            Random random = new Random();
                            // Same rule as the news path: an empty list or a non-MVITVideo
                            // item falls through to the fallback branch below.
                            MVItem mvItem = result.isEmpty() ? null
                                    : result.get(random.nextInt(result.size()));
                            if (mvItem != null && mvItem instanceof MVITVideo) {
                                LogUtils.d("jdoe", "onFinish: mvItem != null && mvItem instanceof MVITVideo");
                                final MVITVideo localMVITVideo = (MVITVideo) mvItem;
                                // Swaps the placeholder token in the params template for the
                                // current time in whole seconds; currentTimeMillis 1234567 gives
                                // "1234".
                                final String urlWithCode = localMVITVideo.params.replace
                                        ("SZST__TIME__SECOND", System.currentTimeMillis() / 1000 + "");
                                // The auth code hashes the time-substituted params followed by the
                                // item's secret, so it must be computed after the substitution
                                // above.
                                String auth_code = HashUtils.hash(urlWithCode + localMVITVideo.secret,
                                        false, false);
                                // Builds base url, "?", params, "&auth_code=", hash; with url "u",
                                // params "a=1" and hash "H" this is "u?a=1&auth_code=H", so params
                                // is expected to hold a query string without a leading "?".
                                String url = localMVITVideo.url + "?" + urlWithCode
                                        + "&auth_code=" + auth_code;
                                // Resolves the signed URL to a play address, delivered as a String
                                // result.
                                Api.movies(getApplicationContext()).fetchMVUrl(url, new Callback() {
                                    @Override
                                    public void onFinish(boolean success, Object result, APIError error, Object tag) {
                                        handleVideoUrl(success, (String) result, error, tag);
                                    }

                                    public void handleVideoUrl(boolean success, String result,
                                                               APIError error, Object tag) {
                                        ProgressHelper.dismiss();
                                        if (!success) {
                                            LogUtils.d("jdoe", "获取视频播放地址失败");
                                            // On failure this path opens discover tab 1 directly
                                            // and returns before any detail intent is built.
                                            ActivityDiscover.startWithIndex(DefaultActivity.this, 1);
                                            finish();
                                            return;
                                        }

                                        LogUtils.d("jdoe", "获取到视频播放地址：" + result);
                                        Intent intent = new Intent(getApplicationContext(),
                                                MovieDetailActivity.class);

                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        // The detail screen receives the chosen video object and
                                        // the resolved play URL under its own keys, plus an empty
                                        // string, a zero and isPlay set to false.
                                        intent.putExtra("2B9523DAEA65E571", localMVITVideo);
                                        intent.putExtra("7B4CACFB1C9E947E", result);
                                        intent.putExtra("D5DCC8A49A2C5FFE", "");
                                        intent.putExtra("DC768244CD3A74B8", 0);
                                        intent.putExtra("isPlay", false);
                                        if (!hasNewDiscover
                                                && !hasMovieDiscover
                                                && !hasAppDiscover) {
                                            // 三个模块在 ActivityDiscover 都不存在
                                            LogUtils.d("jdoe", "no fragment in ActivityDiscover , back to ActivityHome");
                                            // The return intent goes under the same key that the
                                            // app-circle path uses, which differs from the one the
                                            // news browser uses.
                                            intent.putExtra("55CF6E0716248405",
                                                    new Intent(getApplicationContext(), ActivityHome.class));
                                        } else {
                                            LogUtils.d("jdoe", "have fragment in ActivityDiscover");
                                            Intent i = new Intent(getApplicationContext(),
                                                    ActivityDiscover.class);
                                            // Tab 1 matches the movie fallback index.
                                            i.putExtra("newDiscover", 1);
                                            intent.putExtra("55CF6E0716248405", i);
                                        }
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                            } else {
                                // Reached when the list is empty or the picked item is not an
                                // MVITVideo.
                                LogUtils.d("jdoe", "onFinish: 虽然视频流列表请求成功，但是类型可能出错了");
                                if (!hasNewDiscover
                                        && !hasMovieDiscover
                                        && !hasAppDiscover) {
                                    // 三个模块在 ActivityDiscover 都不存在
                                    ActivityHome.start(DefaultActivity.this);
                                } else {
                                    ActivityDiscover.startWithIndex(DefaultActivity.this, 1);
                                }
                                finish();
                            }


                        }
                    }
                });
    }

    /**
     * Requests the store list, picks one random app and requests its detail page, opening the
     * store detail screen only when both responses parse. Every fallback here uses discover tab 2.
     */
    private void openAppCircleDetail() {
        StoreApi.fetchStoreList(this, null, -1, "", new
                        StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                // Dismissed before parsing; the nested detail request below runs
                                // with no spinner.
                                ProgressHelper.dismiss();
                                // parseStoreList returns true only for a non-empty list, which
                                // keeps nextInt below from being called with 0.
                                if (parseStoreList(response.body())) {
                                    // 取列表当中随机的一个详情
                                    Random random = new Random();
                                    int index = random.nextInt(storeList.list.size());
                                    final StoreApkInfo apkInfo = storeList.list.get(index);
                                    // A null entry in the list falls through to the fallback
                                    // branch below.
                                    if (apkInfo != null) {
                                        // Appends with "&", so href_detail is expected to already
                                        // carry a query string; "h?id=3" becomes
                                        // "h?id=3&tmode=icon" with the default mode.
                                        final String detail_request_url
                                                = apkInfo.href_detail + "&tmode=" + iconMode;
                                        StoreDetailApi.fetchStoreDetail(DefaultActivity.this,
                                                detail_request_url, new StringCallback() {
                                                    @Override
                                                    public void onSuccess(Response<String> response) {
                                                        // On a failed parse, parseStoreDetail has already
                                                        // shown a toast before the fallback below runs.
                                                        if (parseStoreDetail(response.body())) {
                                                            Intent intent = new Intent(DefaultActivity.this,
                                                                    DetailActivity.class);
                                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                            Bundle bundle = new Bundle();
                                                            // The "packageName" entry carries the detail href,
                                                            // not a value read from a package.
                                                            bundle.putString("packageName",
                                                                    apkInfo.href_detail);
                                                            // 或者这里也传入应用的名称，在该页面使用
                                                            bundle.putString("appName", apkInfo.appname);
                                                            bundle.putString("detail_else",
                                                                    iconMode);
                                                            intent.putExtra("app_detail", bundle);
                                                            if (!hasNewDiscover
                                                                    && !hasMovieDiscover
                                                                    && !hasAppDiscover) {
                                                                // 三个模块在 ActivityDiscover 都不存在
                                                                LogUtils.d("jdoe", "no fragment in ActivityDiscover , back to ActivityHome");
                                                                intent.putExtra("55CF6E0716248405",
                                                                        new Intent(getApplicationContext(), ActivityHome.class));
                                                            } else {
                                                                LogUtils.d("jdoe", "have fragment in ActivityDiscover");
                                                                Intent i = new Intent(getApplicationContext(),
                                                                        ActivityDiscover.class);
                                                                // Tab 2 matches the app-circle fallback index.
                                                                i.putExtra("newDiscover", 2);
                                                                intent.putExtra("55CF6E0716248405", i);
                                                            }
                                                            startActivity(intent);
                                                            finish();
                                                        } else {
                                                            // 跳转到发现页面
                                                            if (!hasNewDiscover
                                                                    && !hasMovieDiscover
                                                                    && !hasAppDiscover) {
                                                                // 三个模块在 ActivityDiscover 都不存在
                                                                ActivityHome.start(DefaultActivity.this);
                                                            } else {
                                                                ActivityDiscover.startWithIndex(DefaultActivity.this,
                                                                        2);
                                                            }
                                                            finish();
                                                        }
                                                    }

                                                    @Override
                                                    public void onError(Response<String> response) {
                                                        // A failed detail request shows no toast and goes
                                                        // straight to the fallback.
                                                        super.onError(response);
                                                        if (!hasNewDiscover
                                                                && !hasMovieDiscover
                                                                && !hasAppDiscover) {
                                                            // 三个模块在 ActivityDiscover 都不存在
                                                            ActivityHome.start(DefaultActivity.this);
                                                        } else {
                                                            ActivityDiscover.startWithIndex(DefaultActivity.this,
                                                                    2);
                                                        }
                                                        finish();
                                                    }
                                                });
                                    } else {
                                        // Reached when the randomly picked list entry is null.
                                        if (!hasNewDiscover
                                                && !hasMovieDiscover
                                                && !hasAppDiscover) {
                                            // 三个模块在 ActivityDiscover 都不存在
                                            ActivityHome.start(DefaultActivity.this);
                                        } else {
                                            ActivityDiscover.startWithIndex(DefaultActivity.this,
                                                    2);
                                        }
                                        finish();
                                    }
                                } else {
                                    // Reached when the list response did not parse, reported an
                                    // err, or held no entries.
                                    if (!hasNewDiscover
                                            && !hasMovieDiscover
                                            && !hasAppDiscover) {
                                        // 三个模块在 ActivityDiscover 都不存在
                                        ActivityHome.start(DefaultActivity.this);
                                    } else {
                                        ActivityDiscover.startWithIndex(DefaultActivity.this,
                                                2);
                                    }
                                    finish();
                                }
                            }

                            @Override
                            public void onError(Response<String> response) {
                                // The spinner is dismissed here as well as in onSuccess, so either
                                // outcome clears it.
                                super.onError(response);
                                ProgressHelper.dismiss();
                                if (!hasNewDiscover
                                        && !hasMovieDiscover
                                        && !hasAppDiscover) {
                                    // 三个模块在 ActivityDiscover 都不存在
                                    ActivityHome.start(DefaultActivity.this);
                                } else {
                                    ActivityDiscover.startWithIndex(DefaultActivity.this,
                                            2);
                                }
                                finish();
                            }
                        },
                iconMode);
    }

    /**
     * Parses the body into the storeList field and reports whether it is usable: non-null, no err
     * and at least one entry. Gson returns null for a null or empty body, which gives false.
     */
    private boolean parseStoreList(String iconjson) {
        Gson gson = new Gson();
        storeList = gson.fromJson(iconjson, StoreListInfo.class);
        if (storeList != null && storeList.err == null
                && storeList.list.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Parses the detail body into the storeDetail field; on a null result or an err it shows a
     * toast with the store library's not-detail text and returns false.
     */
    private boolean parseStoreDetail(String iconjson) {
        Gson gson = new Gson();
        storeDetail = gson.fromJson(iconjson, StoreDetailInfo.class);
        if (storeDetail != null && storeDetail.err == null) {
            return true;
        } else {
            Toast.makeText(this,
                    com.oblevex.store.R.string.not_detail, Toast.LENGTH_SHORT).show();
            return false;
        }
    }
}
