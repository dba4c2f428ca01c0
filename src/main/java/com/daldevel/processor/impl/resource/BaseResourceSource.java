package com.daldevel.processor.impl.resource;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.daldevel.processor.def.transfer.ResourceSource;
import com.daldevel.processor.entity.FileBean;
import com.daldevel.processor.impl.resource.query.ResourceQuery;

import java.util.List;

/**
 * Runs loadFiles on a worker thread and reports to the listener on the main thread.
 */
public abstract class BaseResourceSource implements ResourceSource {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private SourceListener listener;

    @Override
    public void setListener(SourceListener listener) {
        this.listener = listener;
    }

    protected abstract List<FileBean> loadFiles(Context context, ResourceQuery query);

    @Override
    public void load(final Context context, final ResourceQuery query) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<FileBean> files = loadFiles(context, query);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        for (FileBean file : files) {
                            listener.onFileLoaded(file);
                        }
                        listener.removeStaleBeans(files);
                        listener.reloadItems();
                    }
                });
            }
        }).start();
    }
}
