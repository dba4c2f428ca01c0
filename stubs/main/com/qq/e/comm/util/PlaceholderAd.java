/* Stand-in for the Tencent GDT ad SDK, which is not served: plain placeholder ads, members the app calls only. */
package com.qq.e.comm.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The stand-in's placeholder ad: a solid view with the word "Ad", or the same as a PNG file for native ads.
 * Loads answer on the main thread; an empty slot id is the SDK's "no ad" error.
 */
public class PlaceholderAd {
    public static final Handler MAIN = new Handler(Looper.getMainLooper());
    public static final int NO_AD = 5004;

    public static boolean isEmptySlot(String posId) {
        return TextUtils.isEmpty(posId);
    }

    public static AdError emptySlotError() {
        return new AdError(NO_AD, "no ad: empty posId");
    }

    public static TextView view(Context context) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setTextColor(Color.WHITE);
        view.setTextSize(24);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.GRAY);
        view.setMinimumHeight((int) (100 * context.getResources().getDisplayMetrics().density));
        return view;
    }

    /**
     * The ad view with a "×" in its top right corner that calls onClose.
     */
    public static FrameLayout withClose(Context context, View ad, View.OnClickListener onClose) {
        FrameLayout frame = new FrameLayout(context);
        frame.addView(ad, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setTextSize(20);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        close.setPadding(pad, 0, pad, 0);
        close.setOnClickListener(onClose);
        frame.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        return frame;
    }

    /**
     * A file:// URL of a 640x320 placeholder PNG in the cache directory.
     */
    public static String imageUrl(Context context) {
        File file = new File(context.getCacheDir(), "placeholder_ad.png");
        if (!file.exists()) {
            Bitmap bitmap = Bitmap.createBitmap(640, 320, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.GRAY);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            paint.setTextSize(96);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("Ad", 320, 192, paint);
            try {
                FileOutputStream out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
            } catch (Exception e) {
                return "";
            }
        }
        return "file://" + file.getAbsolutePath();
    }

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }
}
