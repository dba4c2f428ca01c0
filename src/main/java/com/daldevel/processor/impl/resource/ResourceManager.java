package com.daldevel.processor.impl.resource;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.daldevel.processor.def.resource.ResourceLoader;
import com.daldevel.processor.entity.FileBean;

import java.util.List;

/**
 * Runs a ResourceLoader on a worker thread; the listener hears each file, then the full list (to
 * drop selected files that are gone), then stopLoading, on the main thread.
 */
public class ResourceManager {

    public interface ResourceListener {
        void onDataProgress(FileBean bean);

        void pruneSelection(List<FileBean> files);

        void stopLoading();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ResourceListener listener;

    public void setListener(ResourceListener listener) {
        this.listener = listener;
    }

    public void load(final Context context, final ResourceLoader loader) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<FileBean> files = loader.loadFiles(context);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        for (FileBean file : files) {
                            listener.onDataProgress(file);
                        }
                        listener.pruneSelection(files);
                        listener.stopLoading();
                    }
                });
            }
        }).start();
    }
}
