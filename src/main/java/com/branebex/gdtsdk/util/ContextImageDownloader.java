package com.branebex.gdtsdk.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

/**
 * Image downloader of the ad screens' ImageLoader.
 */
public class ContextImageDownloader extends BaseImageDownloader {
    public ContextImageDownloader(Context context) {
        super(context);
    }
}
