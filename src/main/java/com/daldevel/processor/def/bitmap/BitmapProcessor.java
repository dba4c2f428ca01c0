package com.daldevel.processor.def.bitmap;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * The invite picture: a QR code of the app's download link, and that link as text.
 */
public interface BitmapProcessor {
    Bitmap loadBitmap(Context context, int sizePx, int fallbackRes);

    String getPhotoPath();
}
