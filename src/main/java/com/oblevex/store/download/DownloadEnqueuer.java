package com.oblevex.store.download;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.oblevex.store.api.DownloadManager;
import com.oblevex.store.api.ReportHelper;
import com.oblevex.store.bean.DmBean;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Runs the market's downloads one after another: fetches each file with progress into
 * DownloadManager.getApkPath, tells DownloadManager, and sends the download-complete reports.
 */
public class DownloadEnqueuer {

    private static final Queue<DmBean> QUEUE = new ArrayDeque<>();
    private static DmBean current;

    public static synchronized void enqueue(DmBean bean) {
        QUEUE.add(bean);
        if (current == null) {
            next();
        }
    }

    private static synchronized void next() {
        current = QUEUE.poll();
        if (current == null) {
            return;
        }
        final DmBean bean = current;
        final Context context = OkGo.getInstance().getContext();
        File apk = new File(DownloadManager.getApkPath(context, bean.appName));
        OkGo.<File>get(bean.downUrl)
                .tag(bean.appId)
                .execute(new FileCallback(apk.getParent(), apk.getName()) {
                    @Override
                    public void onStart(Request<File, ? extends Request> request) {
                        DownloadManager.getInstance().notifyStart(bean.appId);
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        DownloadManager.getInstance().notifyProgress(bean.appId, progress.currentSize,
                                progress.totalSize, progress.fraction);
                    }

                    @Override
                    public void onSuccess(Response<File> response) {
                        DownloadManager.getInstance().notifySuccess(bean.appId);
                        ReportHelper.reportUrls(context, bean.method, bean.repDc, 0, null);
                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        DownloadManager.getInstance().notifyError(bean.appId);
                    }

                    @Override
                    public void onFinish() {
                        synchronized (DownloadEnqueuer.class) {
                            current = null;
                        }
                        next();
                    }
                });
    }
}
