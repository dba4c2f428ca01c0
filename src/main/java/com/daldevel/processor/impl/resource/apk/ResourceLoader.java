package com.daldevel.processor.impl.resource.apk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.daldevel.processor.entity.FileBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the APK files of the apps the user installed (system apps left out), each named after
 * its app label plus ".apk". Runs on a worker thread; the listener hears each file, then the whole
 * list, then refreshCount, on the main thread.
 */
public class ResourceLoader {

    public interface LoadListener {
        void onFileAdded(FileBean file);

        void onFilesLoaded(List<FileBean> files);

        void refreshCount();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LoadListener listener;

    public void setListener(LoadListener listener) {
        this.listener = listener;
    }

    /**
     * query is not used: the installed apps are always listed.
     */
    public void load(final Context context, Object query) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PackageManager pm = context.getPackageManager();
                final List<FileBean> files = new ArrayList<>();
                for (ApplicationInfo app : pm.getInstalledApplications(0)) {
                    if ((app.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || app.sourceDir == null) {
                        continue;
                    }
                    FileBean bean = FileBean.fromFile(new File(app.sourceDir));
                    if (bean == null) {
                        continue;
                    }
                    bean.setFile_name(app.loadLabel(pm) + ".apk");
                    files.add(bean);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        for (FileBean file : files) {
                            listener.onFileAdded(file);
                        }
                        listener.onFilesLoaded(files);
                        listener.refreshCount();
                    }
                });
            }
        }).start();
    }
}
