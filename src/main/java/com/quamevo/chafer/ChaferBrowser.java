package com.quamevo.chafer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * In-app browser of news pages and advert pages: loads the URL under "673B285E3A9802A6"; on
 * leaving, the Intent under "14E884BB6DF02431" (if any) is opened.
 */
public class ChaferBrowser extends AppCompatActivity {

    static final String EXTRA_URL = "673B285E3A9802A6";
    static final String EXTRA_BACK = "14E884BB6DF02431";

    private WebView webView;

    public static void open(Context context, String url) {
        Intent intent = new Intent(context, ChaferBrowser.class);
        intent.putExtra(EXTRA_URL, url);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        Intent back = getIntent().getParcelableExtra(EXTRA_BACK);
        if (back != null) {
            startActivity(back);
        }
        super.finish();
    }
}
