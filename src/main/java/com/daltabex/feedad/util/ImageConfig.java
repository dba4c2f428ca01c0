/*
 * Shared image-loader settings and a download path, held as interface constants so that
 * implementing classes such as AppUtils and BigImageAdView can use them unqualified.
 */
package com.daltabex.feedad.util;

import android.graphics.Bitmap;
import android.os.Environment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.daldevel.flowad.R;

/**
 * 图片配置
 */
public interface ImageConfig {
    /**
     * Icons are cropped to a circle, cached in memory only, decoded as RGB_565 to halve pixel
     * memory, and show the download icon when the URI is empty or loading fails.
     */
    DisplayImageOptions iconImageOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.icon_dowload)
            .showImageOnFail(R.mipmap.icon_dowload)
            .cacheInMemory(true)
            .cacheOnDisk(false)
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new CircleBitmapDisplayer())
            .build();

    /**
     * Large pictures get a placeholder while loading and no fail image, so failures are left to
     * the caller's listener.
     */
    DisplayImageOptions bigImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(false)
            .showImageOnLoading(R.mipmap.feed_ad_error_load)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();

    /**
     * Built once when the interface is initialized, from the external storage root at that moment.
     */
    String apkDir = Environment.getExternalStorageDirectory() + "/GDTDOWNLOAD/apk";
}
