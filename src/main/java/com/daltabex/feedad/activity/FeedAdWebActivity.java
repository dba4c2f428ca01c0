/*
 * Shows an ad landing page in a full-screen WebView. openSelf passes the URL in an extra, and both
 * onCreate and onNewIntent load it through loadIntentUrl. The WebViewClient keeps http links
 * inside the view and hands other schemes to the system. It shares the loadFailed flag with the
 * WebChromeClient: page start clears it, certain network errors set it and swap in the error view,
 * and progress 100 reveals the page only while the flag is still clear. Lifecycle callbacks pause,
 * resume and destroy the WebView.
 */
package com.daltabex.feedad.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daltabex.feedad.util.ImageConfig;
import com.daldevel.flowad.R;

public class FeedAdWebActivity extends AppCompatActivity implements ImageConfig {
    private WebView webView;
    private ProgressBar progressBar;
    private TextView errorView;
    private boolean loadFailed;

    /**
     * Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
     * context such as an Application or Service, so the flag is added only in that case.
     */
    public static void openSelf(Context context, String url) {
        Intent intent = new Intent(context, FeedAdWebActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("feed_ad_web_url_key", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the page show over the lock screen and without the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_feedad_web);
        ImageView titleBack = (ImageView) findViewById(R.id.feed_ad_title_bar_back);
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedAdWebActivity.this.finish();
            }
        });
        errorView = (TextView) findViewById(R.id.feed_ad_error);
        // Tapping the error view reloads the current page. onPageStarted then clears loadFailed,
        // so a successful retry can show the WebView again.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView != null) {
                    webView.reload();
                }
            }
        });
        progressBar = (ProgressBar) findViewById(R.id.feed_ad_web_progress);
        webView = (WebView) findViewById(R.id.feed_ad_web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setNeedInitialFocus(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setDisplayZoomControls(false);
        // Android Lollipop 起以兼容模式支持mixed mode
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebViewClient(webClient);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides, but the page is revealed only if none of the tracked
                // errors set loadFailed during this load; otherwise the error view stays up.
                if (newProgress == 100) {
                    if (!loadFailed) {
                        errorView.setVisibility(View.GONE);
                        webView.setVisibility(View.VISIBLE);
                    }
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    // Progress below 20 is shown as 10, so the bar never looks empty at the start:
                    // 3 and 19 both display 10, while 20 displays 20.
                    if (newProgress < 20) {
                        newProgress = 10;
                    }
                    progressBar.setProgress(newProgress);
                }
            }
        });
        webView.requestFocus();

        loadIntentUrl(getIntent());
    }

    /**
     * A null intent closes the activity. An intent without the URL extra keeps whatever page is
     * already loaded.
     */
    private void loadIntentUrl(Intent intent) {
        if (intent == null) {
            finish();
            return;
        }
        String url = intent.getStringExtra("feed_ad_web_url_key");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadIntentUrl(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // pauseTimers affects every WebView in the process, not just this one, which is why
        // onResume pairs it with resumeTimers.
        webView.onPause();
        webView.pauseTimers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        webView.resumeTimers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
        // Clearing the reference lets onBackPressed and the error-view click skip the destroyed
        // WebView.
        webView = null;
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    private WebViewClient webClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load the page itself.
            if (isWebLink(url)) {
                return false;
            }
            // Any other scheme is sent to the system as an ACTION_VIEW intent. A failure such as
            // having no handler is ignored, and true is returned either way, so the WebView never
            // tries to load that URL.
            try {
                Intent intent = new Intent();
                intent.setData(Uri.parse(url));
                intent.setAction(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception e) {

            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            loadFailed = false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Only these four connection-level codes switch to the error view; other errors leave
            // the page shown.
            if (errorCode == WebViewClient.ERROR_UNKNOWN
                    || errorCode == WebViewClient.ERROR_HOST_LOOKUP
                    || errorCode == WebViewClient.ERROR_CONNECT
                    || errorCode == WebViewClient.ERROR_TIMEOUT) {
                loadFailed = true;
                errorView.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Cancelling refuses the resource whose certificate check failed, so it is not loaded.
            sslErrorHandler.cancel();
        }
    };


    public boolean isWebLink(String url) {
        // Any non-empty string beginning with "http" counts, which already covers "https".
        return !TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("https"));
    }
}
