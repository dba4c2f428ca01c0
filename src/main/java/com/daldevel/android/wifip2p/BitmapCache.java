package com.daldevel.android.wifip2p;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Memory cache for Volley's ImageLoader, sized to an eighth of the heap.
 */
public class BitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    private static BitmapCache defaultCache;

    public static synchronized ImageLoader.ImageCache getDefault() {
        if (defaultCache == null)
            defaultCache = new BitmapCache((int) (Runtime.getRuntime().maxMemory() / 8));
        return defaultCache;
    }

    BitmapCache(int maxBytes) {
        super(maxBytes);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount();
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
