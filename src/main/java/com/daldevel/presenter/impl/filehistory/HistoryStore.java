package com.daldevel.presenter.impl.filehistory;

import android.content.Context;
import android.content.SharedPreferences;

import com.daldevel.processor.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The transfer history: received files are those in the download folder; sent files are the
 * paths the transfer screen saw go out in full, kept in preferences.
 */
public class HistoryStore {
    public static final int SENT = 1;
    public static final int RECEIVED = 2;

    private static final String PREFS = "transfer_history";
    private static final String KEY_SENT = "sent";

    public static synchronized void addSent(Context context, String path) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        Set<String> paths = new HashSet<>(prefs.getStringSet(KEY_SENT, Collections.<String>emptySet()));
        if (paths.add(path)) {
            prefs.edit().putStringSet(KEY_SENT, paths).apply();
        }
    }

    public static synchronized void removeSent(Context context, String path) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        Set<String> paths = new HashSet<>(prefs.getStringSet(KEY_SENT, Collections.<String>emptySet()));
        if (paths.remove(path)) {
            prefs.edit().putStringSet(KEY_SENT, paths).apply();
        }
    }

    /**
     * The files of one kind that still exist, newest first.
     */
    public static synchronized List<File> getFiles(Context context, int kind) {
        List<File> files = new ArrayList<>();
        if (kind == SENT) {
            Set<String> paths = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                    .getStringSet(KEY_SENT, Collections.<String>emptySet());
            for (String path : paths) {
                File file = new File(path);
                if (file.isFile()) {
                    files.add(file);
                }
            }
        } else {
            File[] list = FileUtils.getRootDir().listFiles();
            if (list != null) {
                for (File file : Arrays.asList(list)) {
                    if (file.isFile()) {
                        files.add(file);
                    }
                }
            }
        }
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        return files;
    }
}
