package com.omb.component.ali;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

/**
 * Hands Ali app store links to the store app on AliOS devices and reports installs.
 */
public class AliDLManager {
    private static final AliDLManager instance = new AliDLManager();
    private Context context;
    private AliDLReceiver receiver;
    private AliDLReceiver.AliDlListener listener;

    public static AliDLManager getInstance() {
        return instance;
    }

    public synchronized void init(Context context) {
        this.context = context.getApplicationContext();
        if (receiver == null) {
            receiver = new AliDLReceiver(this);
            IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            filter.addDataScheme("package");
            this.context.registerReceiver(receiver, filter);
        }
    }

    public synchronized void release(Context context) {
        if (receiver != null) {
            context.getApplicationContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public void setAliDlListener(AliDLReceiver.AliDlListener listener) {
        this.listener = listener;
    }

    public void removeAliDlListener() {
        listener = null;
    }

    AliDLReceiver.AliDlListener getAliDlListener() {
        return listener;
    }

    public void startDownload(String aliUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(aliUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
