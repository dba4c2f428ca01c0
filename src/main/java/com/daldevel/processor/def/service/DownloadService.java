package com.daldevel.processor.def.service;

/**
 * Fetches the files peers offer ("DOWNLOAD_SERVICE") into the download folder.
 */
public interface DownloadService {
    void setDownloadDir(String dir);

    /**
     * Fetches url into the download folder under name; gives the file written.
     */
    java.io.File download(String url, String name) throws Exception;
}
