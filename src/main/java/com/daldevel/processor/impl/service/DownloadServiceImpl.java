package com.daldevel.processor.impl.service;

import com.daldevel.processor.def.service.DownloadService;

import java.io.File;

/**
 * Keeps the folder that received files go to; it is made when set.
 */
public class DownloadServiceImpl implements DownloadService {

    private File downloadDir;

    @Override
    public void setDownloadDir(String dir) {
        downloadDir = new File(dir);
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }
    }
}
