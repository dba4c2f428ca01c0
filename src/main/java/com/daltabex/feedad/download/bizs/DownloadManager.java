package com.daltabex.feedad.download.bizs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.daltabex.feedad.download.listener.DownloadListener2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads files over HTTP into a folder, a limited number at a time, and reports each step to
 * the download's listener on the main thread.
 */
public class DownloadManager {

    private static final int STATUS_ERROR = 3;
    private static final int TIMEOUT_MS = 30 * 1000;

    private static DownloadManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ExecutorService executor = Executors.newFixedThreadPool(1);

    private DownloadManager() {
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public synchronized void setMaxTasks(int maxTasks) {
        ExecutorService old = executor;
        executor = Executors.newFixedThreadPool(maxTasks);
        old.shutdown();
    }

    /**
     * @param fileName null takes the name from the URL
     * @param headers  extra request headers, may be null
     */
    public synchronized void download(final String url, final String dirPath, final String fileName,
                                      final List<?> headers, final DownloadListener2 listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPrepare();
            }
        });
        executor.execute(new Runnable() {
            @Override
            public void run() {
                runDownload(url, dirPath, fileName, headers, listener);
            }
        });
    }

    private void runDownload(String url, String dirPath, String fileName, List<?> headers, final DownloadListener2 listener) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (headers != null) {
                for (Object header : headers) {
                    String[] pair = String.valueOf(header).split(":", 2);
                    if (pair.length == 2) {
                        connection.setRequestProperty(pair[0].trim(), pair[1].trim());
                    }
                }
            }
            final int code = connection.getResponseCode();
            if (code / 100 != 2) {
                postError(listener, "HTTP " + code);
                return;
            }
            final String realUrl = connection.getURL().toString();
            String name = fileName;
            if (TextUtils.isEmpty(name)) {
                String path = connection.getURL().getPath();
                name = path.substring(path.lastIndexOf('/') + 1);
                if (TextUtils.isEmpty(name)) {
                    name = String.valueOf(Math.abs(url.hashCode())) + ".apk";
                }
            }
            final String startName = name;
            final int length = connection.getContentLength();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStart2(startName, realUrl, length);
                }
            });
            File dir = new File(dirPath);
            dir.mkdirs();
            final File file = new File(dir, name);
            InputStream in = connection.getInputStream();
            FileOutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            int total = 0;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                total += read;
                final int progress = total;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress2(progress);
                    }
                });
            }
            out.close();
            in.close();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFinish2(file);
                }
            });
        } catch (Exception e) {
            postError(listener, String.valueOf(e.getMessage()));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void postError(final DownloadListener2 listener, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError2(STATUS_ERROR, msg);
            }
        });
    }
}
