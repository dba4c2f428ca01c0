package com.daldevel.processor.impl.service;

import com.daldevel.processor.def.service.DownloadService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches the files peers offer into the download folder (made when set).
 */
public class DownloadServiceImpl implements DownloadService {

    private final OkHttpClient client = new OkHttpClient();
    private File downloadDir;

    @Override
    public void setDownloadDir(String dir) {
        downloadDir = new File(dir);
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }
    }

    @Override
    public File download(String url, String name) throws Exception {
        File target = new File(downloadDir, new File(name).getName());
        Request request = new Request.Builder().url(url).build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new java.io.IOException(url + " answered " + response.code());
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
        }
        return target;
    }
}
