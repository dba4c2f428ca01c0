package com.daldevel.presenter.handlers;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.daldevel.processor.server.HttpRequest;
import com.daldevel.processor.server.HttpResponse;
import com.daldevel.ui.core.AppContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * "thumb": the thumbnail of an offered file, GET /thumb?path=PATH: a small JPEG of a picture, the
 * icon of an APK; 404 for other files and for files that FileHandler has not offered.
 */
public class ThumbHandler extends BaseHandler {

    private static final int THUMB_SIZE = 160;

    public static String buildUrl(String serverUrl, String filePath) {
        return serverUrl + "/thumb?path=" + encode(filePath);
    }

    @Override
    public void handle(HttpRequest request, HttpResponse response) throws IOException {
        String path = request.getParam("path");
        Bitmap bitmap = path == null || !FileHandler.isOffered(path) ? null : loadThumb(new File(path));
        if (bitmap == null) {
            sendText(response, 404, "text/plain", "no thumbnail");
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bytes);
        response.setContentType("image/jpeg");
        OutputStream out = body(response, bytes.size());
        bytes.writeTo(out);
        out.flush();
    }

    private Bitmap loadThumb(File file) {
        if (!file.isFile()) {
            return null;
        }
        if (file.getName().toLowerCase().endsWith(".apk")) {
            Context context = AppContext.getInstance().getContext();
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(file.getAbsolutePath(), 0);
            if (info == null || info.applicationInfo == null) {
                return null;
            }
            ApplicationInfo appInfo = info.applicationInfo;
            appInfo.sourceDir = file.getAbsolutePath();
            appInfo.publicSourceDir = file.getAbsolutePath();
            return toBitmap(appInfo.loadIcon(pm));
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (options.outWidth / (sample * 2) >= THUMB_SIZE && options.outHeight / (sample * 2) >= THUMB_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
