package com.daldevel.android.dlm;

import java.io.File;

/**
 * Told when a download of DownloadManager ends.
 */
public interface DownloadListener {

    void onDownloadComplete(String key, File file);

    void onDownloadFailed(String key);
}
