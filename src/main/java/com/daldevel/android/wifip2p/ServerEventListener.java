package com.daldevel.android.wifip2p;

import android.view.View;

import java.io.File;

/**
 * Web server events on the web share screen: each served file joins the list of sent files.
 */
class ServerEventListener implements WebServer.Listener {

    private final ActivityWebShare activity;

    ServerEventListener(ActivityWebShare activity) {
        this.activity = activity;
    }

    @Override
    public void onFileServed(String client, File file) {
        if (!activity.running.get())
            return;
        activity.recvAdapter.add(client, file);
        activity.scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
