package com.daltabex.feedad.download.listener;

import java.io.File;

/**
 * Callbacks of one download, in order: onPrepare, onStart2, onProgress2 (repeated), then
 * onFinish2, onStop2 or onError2. They arrive on the main thread.
 */
public interface DownloadListener2 {
    void onPrepare();

    void onStart2(String fileName, String realUrl, int fileLength);

    void onProgress2(int progress);

    void onStop2(int progress);

    void onFinish2(File file);

    void onError2(int status, String msg);
}
