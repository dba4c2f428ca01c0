/*
 * Shows one news item in a WebView and reports views of it through the presenter. The item arrives
 * as a parcelable extra, either in onCreate or later in onNewIntent, and either path loads its
 * url, selects its channel, and sends click and news_show reports plus any extra show reports. The
 * WebViewClient and WebChromeClient toggle the error text, page and progress bar through the
 * shared loadFailed flag. Tapping tvVideo or ivVideo requests a reward video ad and opens it, or
 * loads TAOBAO_URL into the page on failure. The presenter is started in onStart and stopped in
 * onDestroy.
 */
package com.daltabex.feed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.branebex.gdtsdk.TTSDKRewardVideoActivity;
import com.daltabex.feed.channel.EventTracker;
import com.daltabex.feed.channel.FeedSdk;
import com.daltabex.feed.entity.FeedNewsEntity;
import com.daltabex.feed.presenter.NewsContract;
import com.daltabex.feed.presenter.NewsPresenterImpl;
import com.daltabex.feedad.manager.SdkManager;
import com.daltabex.feedad.network.AdRequestCallback;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public final class FeedDetailActivity extends BaseActivity implements NewsContract.NewsView {
    private NewsContract.NewsPresenter presenter;
    private FeedNewsEntity newsEntity;
    /**
     * Set when a network-type load error arrives and cleared when a page starts, onProgressChanged
     * reads it at 100 percent to decide whether to reveal the WebView.
     */
    private boolean loadFailed;
    /**
     * Nothing in this class clears it once set, so the progress handler sends news_show at most
     * once per activity instance.
     */
    private boolean showReported;
    /**
     * The static start method is reached through this field or through the nested class.
     */
    public static final Companion Companion = new Companion();

    /**
     * Requests ad placement POS00107 without blocking. On success the response JSON is passed as a
     * string extra to TTSDKRewardVideoActivity, and on failure the same WebView loads TAOBAO_URL
     * in place of the article.
     */
    private final void requestRewardVideo() {
        SdkManager.getInstance(this).requestAsync(POS00107, null, new AdRequestCallback() {

            public void onSuccess(JSONObject response) {
                Log.d("devlog", "POS00107 头条激励视频请求成功");

                // String.valueOf turns a null response into the text "null" instead of throwing.
                FeedDetailActivity.this.startActivity(new Intent(FeedDetailActivity.this, TTSDKRewardVideoActivity.class)
                        .putExtra("sdk_dgfly", String.valueOf(response)));
            }

            public void onFailure(String error) {
                Log.d("devlog", "POS00107 头条激励视频请求失败");
                ((WebView)FeedDetailActivity.this._$_findCachedViewById(R.id.wvNewsDetail)).loadUrl(TAOBAO_URL);
            }
        });
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this window show above the lock screen.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        // setContentView must come before setupWebView, since setupWebView looks up wvNewsDetail
        // in the inflated layout.
        this.setContentView(R.layout.activity_news_detail);
        this.setupWebView();
        ((TextView)this._$_findCachedViewById(R.id.tvNewsDetailError)).setOnClickListener(new View.OnClickListener() {
            // Tapping the error text reloads the page, and onPageStarted then clears loadFailed so
            // a good load can show the page again.
            public final void onClick(View it) {
                WebView webView = (WebView)FeedDetailActivity.this._$_findCachedViewById(R.id.wvNewsDetail);
                if(webView != null) {
                    webView.reload();
                }

            }
        });
        // The presenter is built before the extras are read because every report below goes
        // through it.
        this.presenter = new NewsPresenterImpl(this, FeedSdk.Companion.getInstance());
        ((ImageView)this._$_findCachedViewById(R.id.ivNewsDetailBack)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                FeedDetailActivity.this.finish();
            }
        });
        if(this.getIntent() != null && this.getIntent().hasExtra(TAG_BUNDLE_NEWS)) {
            // If the extra is absent, the whole block is skipped: no url is loaded, no report is
            // sent and showReported stays false.
            this.newsEntity = (FeedNewsEntity)this.getIntent().getParcelableExtra(TAG_BUNDLE_NEWS);
            ((WebView)this._$_findCachedViewById(R.id.wvNewsDetail)).loadUrl(this.newsEntity != null?this.newsEntity.getUrl():null);

            String channelId;
            if(this.newsEntity != null) {
                channelId = this.newsEntity.getChannelId();
            } else {
                channelId = null;
            }

            // selectChannel receives null when the entity is null.
            this.presenter.selectChannel(channelId);
            // If newsEntity is null, the reported string is "null&act=click". news_show is
            // reported here, and the 100 percent handler then does not send it again.
            this.presenter.reportAction((this.newsEntity != null?this.newsEntity.getRptUrl():null) + "&act=click");
            this.presenter.reportAction((this.newsEntity != null?this.newsEntity.getRptUrl():null) + "&act=news_show");
            this.showReported = true;
            // The item's own show reports are sent as given, with one reportAction per string and
            // nothing appended; a null list sends none.
            if(this.newsEntity != null) {
                List<String> showReports = this.newsEntity.getShowReports();
                if(showReports != null) {
                    for (String report : showReports) {
                        this.presenter.reportAction(report);
                    }
                }
            }

        }

        ((TextView)this._$_findCachedViewById(R.id.tvVideo)).setOnClickListener(new View.OnClickListener() {
            // The text and the image trigger the same request, so each tap sends a fresh ad
            // request.
            public final void onClick(View it) {
                FeedDetailActivity.this.requestRewardVideo();
            }
        });
        ((ImageView)this._$_findCachedViewById(R.id.ivVideo)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                FeedDetailActivity.this.requestRewardVideo();
            }
        });
    }

    /**
     * All settings go to the one cached WebView: JavaScript and DOM storage on, zoom off, and a
     * wide viewport with overview mode so pages fit the screen width.
     */
    private final void setupWebView() {
        ((WebView)this._$_findCachedViewById(R.id.wvNewsDetail)).getSettings().setJavaScriptEnabled(true);
        ((WebView)this._$_findCachedViewById(R.id.wvNewsDetail)).getSettings().setNeedInitialFocus(true);
        ((WebView)this._$_findCachedViewById(R.id.wvNewsDetail)).getSettings().setLoadsImagesAutomatically(true);
        ((WebView)this._$_findCachedViewById(R.id.wvNewsDetail)).getSettings().setDomStorageEnabled(true);
        ((WebView)this._$_findCachedViewById(R.id.wvNewsDetail)).getSettings().setDefaultTextEncodingName("UTF-8");
        ((WebView)this._$_findCachedViewById(R.id.wvNewsDetail)).getSettings().setSavePassword(false);
        ((WebView)this._$_findCachedViewById(R.id.wvNewsDetail)).getSettings().setUseWideViewPort(true);
        ((WebView)this._$_findCachedViewById(R.id.wvNewsDetail)).getSettings().setLoadWithOverviewMode(true);
        ((WebView)this._$_findCachedViewById(R.id.wvNewsDetail)).getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        ((WebView)this._$_findCachedViewById(R.id.wvNewsDetail)).getSettings().setSupportZoom(false);
        ((WebView)this._$_findCachedViewById(R.id.wvNewsDetail)).getSettings().setBuiltInZoomControls(false);
        ((WebView)this._$_findCachedViewById(R.id.wvNewsDetail)).getSettings().setDisplayZoomControls(false);
        // setMixedContentMode exists only from API 21; compatibility mode lets a secure page load
        // some insecure content.
        if(Build.VERSION.SDK_INT >= 21) {
            ((WebView)this._$_findCachedViewById(R.id.wvNewsDetail)).getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        WebView webView = (WebView)this._$_findCachedViewById(R.id.wvNewsDetail);
        webView.setWebViewClient(new WebViewClient() {
            public void onReceivedError(WebView view, int errorCode, String desc, String failedUrl) {
                // Only these four codes switch to the error view; any other error code leaves the
                // visible views as they are.
                if(errorCode == WebViewClient.ERROR_UNKNOWN || errorCode == WebViewClient.ERROR_HOST_LOOKUP || errorCode == WebViewClient.ERROR_CONNECT || errorCode == WebViewClient.ERROR_TIMEOUT) {
                    FeedDetailActivity.this.loadFailed = true;
                    ((TextView)FeedDetailActivity.this._$_findCachedViewById(R.id.tvNewsDetailError)).setVisibility(View.VISIBLE);
                    ((WebView)FeedDetailActivity.this._$_findCachedViewById(R.id.wvNewsDetail)).setVisibility(View.GONE);
                    ((ProgressBar)FeedDetailActivity.this._$_findCachedViewById(R.id.pbNewsDetail)).setVisibility(View.GONE);
                }

            }

            // Deferring to super keeps the default handling, which cancels the load on an SSL
            // error.
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The flag is cleared at every page start, so after a reload the 100 percent
                // handler can reveal the page again unless a new error arrives.
                FeedDetailActivity.this.loadFailed = false;
            }
        });
        WebView progressWebView = (WebView)this._$_findCachedViewById(R.id.wvNewsDetail);
        progressWebView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides, and the page is shown only if no tracked error arrived
                // since it started. Below 100 the bar shows and values under 20 are drawn as 10,
                // so 5 shows as 10 while 35 shows as 35.
                if(newProgress == 100) {
                    if(!FeedDetailActivity.this.loadFailed) {
                        ((TextView)FeedDetailActivity.this._$_findCachedViewById(R.id.tvNewsDetailError)).setVisibility(View.GONE);
                        ((WebView)FeedDetailActivity.this._$_findCachedViewById(R.id.wvNewsDetail)).setVisibility(View.VISIBLE);
                    }

                    ((ProgressBar)FeedDetailActivity.this._$_findCachedViewById(R.id.pbNewsDetail)).setVisibility(View.GONE);

                    // If newsEntity is null here, rptUrl is null and the report text becomes
                    // "null&act=news_show".
                    NewsContract.NewsPresenter newsPresenter = presenter;
                    String rptUrl;
                    if(FeedDetailActivity.this.newsEntity != null) {
                        rptUrl = FeedDetailActivity.this.newsEntity.getRptUrl();
                    } else {
                        rptUrl = null;
                    }

                    // This reports news_show only if it was not already reported for this item.
                    if(!FeedDetailActivity.this.showReported) {
                        // The flag is set before reporting, so later 100 percent callbacks for the
                        // same item skip this branch.
                        FeedDetailActivity.this.showReported = true;
                        newsPresenter.reportAction(rptUrl + "&act=news_show");
                    }
                } else {
                    ((ProgressBar)FeedDetailActivity.this._$_findCachedViewById(R.id.pbNewsDetail)).setVisibility(View.VISIBLE);
                    ((ProgressBar)FeedDetailActivity.this._$_findCachedViewById(R.id.pbNewsDetail)).setProgress(newProgress < 20?10:newProgress);
                }

            }
        });
        ((WebView)this._$_findCachedViewById(R.id.wvNewsDetail)).requestFocus();
    }

    protected void onStart() {
        super.onStart();
        // start runs on every onStart, while stop runs only once in onDestroy.
        this.presenter.start();
    }

    /**
     * Runs when an existing instance receives a new item. It repeats the loading and reporting
     * done in onCreate but leaves showReported untouched, so once onCreate has set it, the
     * progress handler will not send news_show again.
     */
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(intent != null && intent.hasExtra(TAG_BUNDLE_NEWS)) {
            this.newsEntity = (FeedNewsEntity)intent.getParcelableExtra(TAG_BUNDLE_NEWS);
            ((WebView)this._$_findCachedViewById(R.id.wvNewsDetail)).loadUrl(this.newsEntity != null?this.newsEntity.getUrl():null);

            String channelId;
            if(this.newsEntity != null) {
                channelId = this.newsEntity.getChannelId();
            } else {
                channelId = null;
            }

            this.presenter.selectChannel(channelId);
            this.presenter.reportAction((this.newsEntity != null?this.newsEntity.getRptUrl():null) + "&act=click");
            this.presenter.reportAction((this.newsEntity != null?this.newsEntity.getRptUrl():null) + "&act=news_show");
            if(this.newsEntity != null) {
                List<String> showReports = this.newsEntity.getShowReports();
                if(showReports != null) {
                    for (String report : showReports) {
                        this.presenter.reportAction(report);
                    }
                }
            }

        }
    }

    protected void onDestroy() {
        super.onDestroy();
        this.presenter.stop();
    }

    public static final class Companion {
        /**
         * Puts the entity in the extras under TAG_BUNDLE_NEWS, starts the activity, then reports
         * click_news with the item's channel id. newsEntity must not be null, because getChannelId
         * is called on it after the start.
         */
        public static void start(Context context, FeedNewsEntity newsEntity) {
            Intent intent = new Intent(context, FeedDetailActivity.class);
            // NEW_TASK is needed when the context is not an Activity, such as an application
            // context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(TAG_BUNDLE_NEWS, newsEntity);
            context.startActivity(intent);
            EventTracker tracker = FeedSdk.Companion.getInstance();
            String channelId = newsEntity.getChannelId();
            tracker.reportWithDetail("click_news", channelId);
        }

        /**
         * Being private, the constructor is only called by the static Companion field.
         */
        private Companion() {
        }

    }

    /**
     * Used only by this class's cache overrides, in place of the map in BaseActivity.
     */
    private HashMap viewCache3;

    public void _$_clearFindViewByIdCache() {
        if(this.viewCache3 != null) {
            this.viewCache3.clear();
        }

    }

    /**
     * Uses the same lookup-and-store logic as BaseActivity, against viewCache3.
     */
    public View _$_findCachedViewById(int id) {
        if(this.viewCache3 == null) {
            this.viewCache3 = new HashMap();
        }

        View view;
        if((view = (View)this.viewCache3.get(id)) == null) {
            View found = this.findViewById(id);
            view = found;

            this.viewCache3.put(id, found);
        }

        return view;
    }

    /**
     * Loaded into the detail WebView when the POS00107 request fails.
     */
    public static final String TAOBAO_URL = "https://temai.m.taobao.com/index.htm?pid=YOUR_TAOBAO_PID";

    /**
     * Extra key shared by start, onCreate and onNewIntent; the three only need to use the same
     * value.
     */
    public static final String TAG_BUNDLE_NEWS = "-091hb31bh";

    /**
     * Placement id passed to SdkManager.requestAsync and named in both log lines.
     */
    public static final String POS00107 = "POS00107";


}
