package com.daldevel.processor.impl.session;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.daldevel.processor.core.ConnectionBuilder;
import com.daldevel.processor.def.session.SessionStoreContract;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

public class SessionStore implements SessionStoreContract {

    @Override
    public ConnectionBuilder.WifiConnection createConnection(String deviceName) {
        return new ConnectionBuilder.WifiConnection(deviceName);
    }

    /**
     * A square black-on-white QR code of content, sizePx wide, encoded in charset (UTF-8 when
     * empty). If encoding fails, the fallbackRes drawable is decoded instead.
     */
    @Override
    public Bitmap createQrCode(Context context, int sizePx, String charset, String content, int fallbackRes) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, charset == null || charset.isEmpty() ? "UTF-8" : charset);
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, sizePx, sizePx, hints);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return BitmapFactory.decodeResource(context.getResources(), fallbackRes);
        }
    }
}
