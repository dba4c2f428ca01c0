package com.daldevel.processor.impl.bitmap;

import android.content.Context;
import android.graphics.Bitmap;

import com.daldevel.processor.def.bitmap.BitmapProcessor;
import com.daldevel.processor.impl.session.SessionStore;

/**
 * The QR code of DOWNLOAD_URL, where a friend gets the app.
 */
public class DefaultBitmapProcessor implements BitmapProcessor {

    public static final String DOWNLOAD_URL = "http://www.daldevel.example/download";

    @Override
    public Bitmap loadBitmap(Context context, int sizePx, int fallbackRes) {
        return new SessionStore().createQrCode(context, sizePx, "", DOWNLOAD_URL, fallbackRes);
    }

    @Override
    public String getPhotoPath() {
        return DOWNLOAD_URL;
    }
}
