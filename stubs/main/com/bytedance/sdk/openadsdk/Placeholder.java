/* Stand-in for the Pangle (bytedance openadsdk) ad SDK, which is not served: plain placeholder ads, members the app calls only. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The stand-in's placeholder ad: a solid view with the word "Ad", or the same as a PNG file for native ads.
 */
class Placeholder {

    static TextView view(Context context) {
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
     * A file:// URL of a 640x320 placeholder PNG in the cache directory.
     */
    static String imageUrl(Context context) {
        File file = new File(context.getCacheDir(), "placeholder_tt_ad.png");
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
}
