package com.daldevel.processor.def.service;

/**
 * Fetches the files peers offer ("DOWNLOAD_SERVICE") into the download folder.
 */
public interface DownloadService {
    void setDownloadDir(String dir);
}
