package com.daldevel.android.dlm;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads files over HTTP into a folder under the public Downloads directory (the app cache
 * when that is not writable) and tells the listeners on the main thread.
 */
public class DownloadManager {

    private static final DownloadManager instance = new DownloadManager();

    private final List<DownloadListener> listeners = new ArrayList<DownloadListener>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private String dirName = "download";
    private String extension = "";

    public static DownloadManager getInstance() {
        return instance;
    }

    private DownloadManager() {
    }

    public DownloadManager init(Context context) {
        this.context = context.getApplicationContext();
        return this;
    }

    /** Sets the folder name under Downloads and the file extension downloads are saved with. */
    public DownloadManager configure(String dirName, String extension) {
        this.dirName = dirName;
        this.extension = extension;
        return this;
    }

    public void addListener(DownloadListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener))
                listeners.add(listener);
        }
    }

    public void removeListener(DownloadListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public File getDownloadDir() {
        File base = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File dir = new File(base, dirName);
        if (!dir.mkdirs() && !dir.isDirectory())
            dir = new File(context.getCacheDir(), dirName);
        dir.mkdirs();
        return dir;
    }

    public File getFile(String key) {
        return new File(getDownloadDir(), key + (extension.length() > 0 ? "." + extension : ""));
    }

    /** Starts downloading uri into the file for key on a background thread. */
    public void download(final String key, final Uri uri) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = getFile(key);
                boolean ok;
                try {
                    fetch(uri.toString(), file);
                    ok = true;
                } catch (IOException e) {
                    file.delete();
                    ok = false;
                }
                final boolean success = ok;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        List<DownloadListener> copy;
                        synchronized (listeners) {
                            copy = new ArrayList<DownloadListener>(listeners);
                        }
                        for (DownloadListener l : copy) {
                            if (success)
                                l.onDownloadComplete(key, file);
                            else
                                l.onDownloadFailed(key);
                        }
                    }
                });
            }
        }, "download-" + key).start();
    }

    private static void fetch(String url, File file) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
                throw new IOException("HTTP " + conn.getResponseCode());
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1)
                    out.write(buf, 0, n);
            } finally {
                out.close();
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }
}
