package com.daldevel.universe.omb.image;

import android.graphics.Bitmap;

/**
 * Result of a BitmapLoader.
 */
public interface BitmapCallback {
    void onLoadSuccess(Bitmap bitmap);

    void onLoadFailed(String failedUrl);
}
