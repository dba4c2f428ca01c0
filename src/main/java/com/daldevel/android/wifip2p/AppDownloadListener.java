package com.daldevel.android.wifip2p;

import android.content.Intent;
import android.net.Uri;

import com.daldevel.android.dlm.DownloadListener;

import java.io.File;

/**
 * Opens the system installer for every APK the download manager finishes.
 */
class AppDownloadListener implements DownloadListener {

    private final Application application;

    AppDownloadListener(Application application) {
        this.application = application;
    }

    @Override
    public void onDownloadComplete(String key, File file) {
        if (!file.getName().endsWith(".apk"))
            return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent);
    }

    @Override
    public void onDownloadFailed(String key) {
    }
}
