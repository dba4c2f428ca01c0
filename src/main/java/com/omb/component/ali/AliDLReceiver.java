package com.omb.component.ali;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Passes the install of an app that the Ali app store downloaded to the current listener.
 */
public class AliDLReceiver extends BroadcastReceiver {
    private final AliDLManager manager;

    AliDLReceiver(AliDLManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Uri data = intent.getData();
        AliDlListener listener = manager.getAliDlListener();
        if (data != null && listener != null) {
            listener.onInstalled(data.getSchemeSpecificPart());
        }
    }

    /**
     * Callbacks of an Ali app store download; override the ones wanted.
     */
    public static class AliDlListener {
        public void onInstalled(String packageName) {
        }
    }
}
