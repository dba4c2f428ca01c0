package com.daldevel.universe.server;

import java.io.File;

/**
 * Progress of one download of DownloadManager.
 */
public interface TransferListener {
    void onComplete();

    void onResult(String fileName, String realUrl, int fileLength);

    void onProgress(int progress);

    void onStatus(int status);

    void onFileReady(File file);

    void onError(int code, String msg);
}
