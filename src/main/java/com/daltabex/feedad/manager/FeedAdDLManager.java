/*
 * Tracks the state of an ad app download in a FeedEntity. BaseDownloadListener turns download
 * callbacks into title, length, percent progress, status and file path on the entity.
 * DelegatingDownloadListener and NotificationDownloadListener extend it, updating the entity first
 * and then forwarding each callback to an optional second listener; the notification variant also
 * shows a progress bar that it removes on stop, finish or error. FeedEntityBuilder fills a new
 * entity from ad data, and FeedEntity can be passed through a Parcel with its fields in a fixed
 * order.
 */
package com.daltabex.feedad.manager;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.daltabex.feedad.download.listener.DownloadListener2;
import com.daltabex.feedad.data.FeedAdData;
import com.daltabex.feedad.network.AppContextProvider;
import com.daltabex.feedad.util.ImageConfig;
import com.daldevel.flowad.R;

import java.io.File;

public class FeedAdDLManager implements ImageConfig {
    /**
     * All notification work here goes through the context returned by AppContextProvider, not one
     * supplied by a caller.
     */
    private static Context getContext() {
        return AppContextProvider.getContext();
    }


    /**
     * 将下载回调转发给传入的监听器
     */
    public static class DelegatingDownloadListener extends BaseDownloadListener {
        /**
         * May be null; each forwarding call checks it, so the wrapper also works on its own.
         */
        private final DownloadListener2 listener;

        public DelegatingDownloadListener(FeedEntity entity, DownloadListener2 listener) {
            super(entity);
            this.listener = listener;
        }

        @Override
        public void onPrepare() {
            super.onPrepare();
            if (listener != null) {
                listener.onPrepare();
            }
        }

        /**
         * 开始下载
         */
        @Override
        public void onStart2(String fileName, String realUrl, int fileLength) {
            super.onStart2(fileName, realUrl, fileLength);
            if (listener != null) {
                listener.onStart2(fileName, realUrl, fileLength);
            }
        }

        /**
         * 在开始下载之后，文件下载过程中有很多回调
         */
        @Override
        public void onProgress2(int progress) {
            super.onProgress2(progress);
            if (listener != null) {
                listener.onProgress2(progress);
            }
        }

        /**
         * 下载停止，将当前的进度返回
         */
        @Override
        public void onStop2(int i) {
            super.onStop2(i);
            if (listener != null) {
                listener.onStop2(i);
            }
        }

        /**
         * 下载完成
         */
        @Override
        public void onFinish2(File file) {
            super.onFinish2(file);
            if (listener != null) {
                listener.onFinish2(file);
            }
        }

        /**
         * 下载过程中出现错误
         */
        @Override
        public void onError2(int i, String s) {
            super.onError2(i, s);
            if (listener != null) {
                listener.onError2(i, s);
            }
        }
    }

    public static class NotificationDownloadListener extends BaseDownloadListener {
        /**
         * The same id is used to post updates and to cancel, so downloads running at once need
         * different ids to keep separate notifications.
         */
        private final int notificationId;
        private final NotificationManager notificationManager;
        private final NotificationCompat.Builder builder;
        private final DownloadListener2 listener;

        /**
         * Despite its name, this holds the total file length from onStart2 and serves as the
         * progress bar's maximum; it stays 0 until onStart2 runs.
         */
        private int progress = 0;

        public NotificationDownloadListener(int notificationId, FeedEntity entity, DownloadListener2 listener) {
            super(entity);
            this.notificationId = notificationId;
            this.listener = listener;
            this.builder = createBuilder();
            this.notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        }

        private NotificationCompat.Builder createBuilder() {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getContext());
            // Only the icon is set here; the title is added in onStart2.
            builder.setSmallIcon(R.mipmap.icon_dowload);
            return builder;
        }

        @Override
        public void onStart2(String fileName, String realUrl, int fileLength) {
            super.onStart2(fileName, realUrl, fileLength);
            builder.setContentTitle(fileName);
            progress = fileLength;
            if (listener != null) {
                listener.onStart2(fileName, realUrl, fileLength);
            }
        }

        @Override
        public void onPrepare() {
            super.onPrepare();
            if (listener != null) {
                listener.onPrepare();
            }
        }

        @Override
        public void onProgress2(int progress) {
            super.onProgress2(progress);

            // setProgress(max, current, false) draws a determinate bar: a length of 2048 with
            // progress 512 fills a quarter. The notification is reposted on every progress
            // callback.
            builder.setProgress(this.progress, progress, false);
            notificationManager.notify(notificationId, builder.build());

            if (listener != null) {
                listener.onProgress2(progress);
            }
        }

        @Override
        public void onStop2(int i) {
            super.onStop2(i);
            // Stop, finish and error all cancel the notification, so nothing stays on screen once
            // downloading ends.
            notificationManager.cancel(notificationId);
            if (listener != null) {
                listener.onStop2(i);
            }
        }

        @Override
        public void onFinish2(File file) {
            super.onFinish2(file);
            notificationManager.cancel(notificationId);
            if (listener != null) {
                listener.onFinish2(file);
            }
        }

        @Override
        public void onError2(int i, String s) {
            super.onError2(i, s);
            notificationManager.cancel(notificationId);
            if (listener != null) {
                listener.onError2(i, s);
            }
        }
    }

    /**
     * 下载的基础类，后续对相应的回调进行相应的处理
     *  主要是下载的更新复写这个类即可
     */
    public static class BaseDownloadListener implements DownloadListener2 {
        public final FeedEntity entity;
        /**
         * With this start value, progress callbacks that arrive before onStart2 compute 0 percent
         * instead of dividing by zero.
         */
        public int totalLength = Integer.MAX_VALUE;

        public BaseDownloadListener(FeedEntity entity) {
            this.entity = entity;
        }

        @Override
        public void onPrepare() {
        }

        @Override
        public void onStart2(String fileName, String realUrl, int fileLength) {
            Log.e("wsj", "BroadcastDownloadLsn#onStart() with: fileName = [" + fileName + "], realUrl = [" + realUrl + "], fileLength = [" + fileLength + "]");
            this.entity.title = fileName;
            // Both the listener and the entity keep the length, and onProgress2 divides by the
            // listener's copy.
            totalLength = fileLength;
            entity.fileLength = fileLength;
        }

        @Override
        public void onProgress2(int progress) {

            Log.e("wsj", "BroadcastDownloadLsn#onProgress() with: i = [" + progress + "]");
            // The byte count becomes a percent through float division: 512 of 2048 gives 0.25 *
            // 100 = 25. A fileLength of 0 gives Infinity or NaN, which the int cast turns into
            // Integer.MAX_VALUE or 0.
            this.entity.downloadProgress = (int) (progress / (float) totalLength * 100);
            // Every progress callback sets status 1, even after an earlier stop.
            this.entity.status = 1;

        }

        @Override
        public void onStop2(int i) {
            Log.e("wsj", "BaseDownloadLsn#onStop() with: i = [" + i + "]");
            this.entity.status = 4;
        }

        @Override
        public void onFinish2(File file) {
            Log.e("wsj", "BaseDownloadLsn#onFinish() with: file = [" + file + "]");
            this.entity.status = 2;
            // The file must be non-null, since getAbsolutePath is called on it directly.
            this.entity.filePath = file.getAbsolutePath();
        }

        @Override
        public void onError2(int i, String s) {
            Log.e("wsj", "BaseDownloadLsn#onError() with: i = [" + i + "], s = [" + s + "]");

            this.entity.status = 3;
        }
    }

    /**
     * 使用建造者模式创建
     */
    public static class FeedEntityBuilder {
        /**
         * There is one entity per builder, and build returns that same object each time, so a
         * with-call made after build changes the entity already handed out.
         */
        private final FeedEntity entity = new FeedEntity();

        /**
         * Private, so the static of method is the only way to get a builder from outside.
         */
        private static FeedEntityBuilder create() {
            return new FeedEntityBuilder();
        }

        private FeedEntityBuilder() {
        }

        public FeedEntityBuilder withTitle(String title) {
            entity.title = title;
            return this;
        }

        public FeedEntityBuilder withUrl(String url) {
            entity.url = url;
            return this;
        }

        public FeedEntityBuilder withStatus(int status) {
            entity.status = status;
            return this;
        }

        public FeedEntityBuilder withIcon(String icon) {
            entity.icon = icon;
            return this;
        }

        public FeedEntity build() {
            return entity;
        }

        public static FeedEntityBuilder of(FeedAdData feedAdData, String url) {
            FeedEntityBuilder builder = create();
            // The title and icon come from the ad data, but the url is whatever the caller passes.
            builder.withTitle(feedAdData.title).withUrl(url).withIcon(feedAdData.iconUrl).withStatus(0);
            return builder;
        }
    }

    public static class FeedEntity implements Parcelable {
        public FeedEntity() {
        }

        /**
         * Fields are read in exactly the order writeToParcel writes them; adding a field means
         * changing both together, or values shift into the wrong fields.
         */
        protected FeedEntity(Parcel in) {
            downloadProgress = in.readInt();
            url = in.readString();
            title = in.readString();
            icon = in.readString();
            filePath = in.readString();
            status = in.readInt();
            fileLength = in.readInt();
        }

        /**
         * Parcelable requires this creator so that entities, and arrays of them, can be rebuilt
         * from a Parcel.
         */
        public static final Creator<FeedEntity> CREATOR = new Creator<FeedEntity>() {
            @Override
            public FeedEntity createFromParcel(Parcel in) {
                return new FeedEntity(in);
            }

            @Override
            public FeedEntity[] newArray(int size) {
                return new FeedEntity[size];
            }
        };

        /**
         * 下载进度
         */
        public int downloadProgress;
        /**
         * 要下载的链接
         */
        public String url = "";
        /**
         * 这个文件下载后需要显示的文件名
         */
        public String title = "";
        /**
         * 图标的地址
         */
        public String icon = "";
        /**
         * 文件下载后的路径。
         */
        public String filePath = "";
        /**
         * 文件状态: 0 初始, 1 正在下载, 2 下载完成, 3 错误状态, 4 停止状态
         */
        public int status = 0;
        /**
         * 这个文件的总大小
         */
        public int fileLength;

        @Override
        public String toString() {
            return "FeedEntity{" +
                    "downloadProgress=" + downloadProgress +
                    ", url='" + url + '\'' +
                    ", title='" + title + '\'' +
                    ", icon='" + icon + '\'' +
                    ", filePath='" + filePath + '\'' +
                    ", status=" + status +
                    '}';
        }

        @Override
        public int describeContents() {
            // The entity holds no file descriptors, so it reports no special contents.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(downloadProgress);
            dest.writeString(url);
            dest.writeString(title);
            dest.writeString(icon);
            dest.writeString(filePath);
            dest.writeInt(status);
            dest.writeInt(fileLength);
        }
    }
}
