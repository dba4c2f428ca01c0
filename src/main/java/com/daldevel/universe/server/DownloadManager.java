package com.daldevel.universe.server;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads files over HTTP on a pool of worker threads; each download reports to its
 * TransferListener on the main thread (onComplete = prepared, onResult = started, onProgress =
 * bytes so far, onFileReady = finished, onError = failed).
 */
public class DownloadManager {
    private static DownloadManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ExecutorService executor = Executors.newFixedThreadPool(5);

    private DownloadManager(Context context) {
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context);
        }
        return instance;
    }

    public void setConcurrency(int count) {
        executor = Executors.newFixedThreadPool(count);
    }

    public void download(final String url, final String dirPath, final String fileName, final List<String> headers,
                         final TransferListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete();
            }
        });
        executor.execute(new Runnable() {
            @Override
            public void run() {
                fetch(url, dirPath, fileName, headers, listener);
            }
        });
    }

    private void fetch(String url, String dirPath, String fileName, List<String> headers,
                       final TransferListener listener) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(20 * 1000);
            conn.setReadTimeout(20 * 1000);
            if (headers != null) {
                for (String h : headers) {
                    int i = h == null ? -1 : h.indexOf(':');
                    if (i > 0) {
                        conn.setRequestProperty(h.substring(0, i).trim(), h.substring(i + 1).trim());
                    }
                }
            }
            final int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(code, "http code " + code);
                    }
                });
                return;
            }
            final String realUrl = conn.getURL().toString();
            final String name = TextUtils.isEmpty(fileName) ? nameOf(realUrl) : fileName;
            final int length = conn.getContentLength();
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(name, realUrl, length);
                }
            });
            File dir = new File(dirPath);
            dir.mkdirs();
            final File file = new File(dir, name);
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[8192];
                int n;
                int total = 0;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    total += n;
                    final int done = total;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgress(done);
                        }
                    });
                }
            } finally {
                out.close();
                in.close();
            }
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onFileReady(file);
                }
            });
        } catch (final Exception e) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(-1, e.toString());
                }
            });
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String nameOf(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        return TextUtils.isEmpty(name) ? String.valueOf(url.hashCode()) : name;
    }

    private void post(Runnable r) {
        handler.post(r);
    }
}
