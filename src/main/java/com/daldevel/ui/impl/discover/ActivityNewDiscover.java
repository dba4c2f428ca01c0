/*
 * Handles the back key for a web page: it steps back through the page history first and otherwise
 * requires two presses within two seconds to leave. On state save it stores the page's current
 * address under "url". Configuration changes only log the new orientation.
 */
package com.daldevel.ui.impl.discover;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.daldevel.ui.base.ViewListener;
import com.daldevel.ui.detail.DetailView;
import com.daldevel.ui.core.NoTitleActivity;

public abstract class ActivityNewDiscover extends NoTitleActivity implements DetailView {


    private WebView webView;

    private long lastBackTime;

    /**
     * Address with query parameters appKey and from, kept in this field.
     */
    private String url = "http://feed.example/zixun/page.html?appKey=YOUR_APP_KEY&from=YOUR_CHANNEL";

    @Override
    public void setViewListener(ViewListener presenter) {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
            outState.putString("url", webView.getUrl());
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        // Any exception thrown while handling the change is caught and ignored.
        try {
            super.onConfigurationChanged(newConfig);
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                Log.v("screendev", "onConfigurationChanged_ORIENTATION_LANDSCAPE");
            } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                Log.v("screendev", "onConfigurationChanged_ORIENTATION_PORTRAIT");
            }
        } catch (Exception ex) {
        }

    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else if (lastBackTime + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            lastBackTime = System.currentTimeMillis();
        }
    }

}
