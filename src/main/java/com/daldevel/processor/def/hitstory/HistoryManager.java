package com.daldevel.processor.def.hitstory;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The transfer history: the files received, kept in the app's "history" folder.
 */
public class HistoryManager {

    private static final List<File> records = new ArrayList<>();
    private static Context context;

    private HistoryManager() {
    }

    /**
     * Empties the in-memory list; init fills it from the history folder.
     */
    public static void load() {
        synchronized (records) {
            records.clear();
        }
    }

    public static void init(Context ctx) {
        context = ctx;
        File dir = new File(ctx.getFilesDir(), "history");
        File[] files = dir.listFiles();
        if (files != null) {
            synchronized (records) {
                for (File file : files) {
                    records.add(file);
                }
            }
        }
    }
}
