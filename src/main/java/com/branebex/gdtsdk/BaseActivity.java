package com.branebex.gdtsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;

import com.branebex.gdtsdk.report.EventReporter;
import com.branebex.gdtsdk.util.ContextImageDownloader;
import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.util.concurrent.Executors;

/**
 * Base for activities that need the event reporter and the shared ImageLoader. Both are set up
 * again in every onCreate.
 */
public class BaseActivity extends AppCompatActivity {


    private final int initFlag = 1;
    protected Context appContext;
    protected Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * RGB_565 uses 2 bytes per pixel instead of 4. These options use the memory cache only, so the
     * disk cache configured in initImageLoader is never written through them.
     */
    protected DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(false)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();
    /**
     * Static, so all subclasses share it. It draws each image as a circle with a white stroke.
     */
    protected static DisplayImageOptions circleDisplayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(false)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY)
            .displayer(new CircleBitmapDisplayer(Color.WHITE))
            .build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        EventReporter.getInstance().init(getApplicationContext());
        // Runs on every activity creation. ImageLoader keeps the first configuration it receives
        // and ignores later init calls with a warning.
        initImageLoader(getApplicationContext());
    }

    private void initImageLoader(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        // The memory cache is capped at 20% of app memory, and decoded images are held at no more
        // than screen size. Disk cache files expire after 120 seconds. With LIFO, the newest
        // request loads first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .imageDownloader(new ContextImageDownloader(context))
                 .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCacheExtraOptions(metrics.widthPixels, metrics.heightPixels)
                .memoryCacheSizePercentage(20)
                .diskCache(new LimitedAgeDiskCache(StorageUtils.getCacheDirectory(context, true), 120))
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .taskExecutorForCachedImages(Executors.newFixedThreadPool(3))
                .build();
        ImageLoader.getInstance().init(config);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(null != mainHandler) {
            // Drops every pending post so that no queued runnable runs against a destroyed
            // activity.
            mainHandler.removeCallbacksAndMessages(null);
        }
    }
}
