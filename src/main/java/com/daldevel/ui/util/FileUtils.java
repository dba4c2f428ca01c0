/*
 * Static helpers for file lists and device checks: converting drawables to bitmaps and bitmaps to
 * streams, formatting sizes and durations, reading video length, and choosing a file's icon. Icon
 * choice calls getIconKey against FileIcons.iconMap first and then falls back to ImageLoaderHelper
 * for APKs, videos and images. dipToPx reads the context stored in AppContext, so init must have
 * run.
 */
package com.daldevel.ui.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.TypedValue;
import android.widget.ImageView;

import com.daldevel.ui.core.AppContext;
import com.daldevel.ui.core.FileIcons;
import com.daldevel.ui.core.ImageLoaderHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class FileUtils {
    /**
     * Drawable转化为Bitmap
     *
     * @param drawable 图标。
     * @return Bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // The drawable must report a positive intrinsic width and height, since
        // Bitmap.createBitmap rejects zero or negative sizes.
        final int width = drawable.getIntrinsicWidth();
        final int height = drawable.getIntrinsicHeight();
        // A non-opaque drawable needs ARGB_8888 to keep alpha; an opaque one uses RGB_565, which
        // takes half the memory per pixel.
        final Bitmap bitmap = Bitmap.createBitmap(width, height,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config
                        .ARGB_8888 : Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        // draw paints only inside the bounds, so they are set to the whole bitmap first.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 获取扩展名
     *
     * @param file 文件路径
     * @return 扩展名
     */
    public static String getExtension(String file) {
        // The result includes the dot, e.g. "a.b.txt" gives ".txt"; "unknown_" matches the
        // fallback key in FileIcons.
        int i = file.lastIndexOf(".");
        return i == -1 ? "unknown_" : file.substring(i);
    }

    /**
     * 把dip单位转为像素单位
     *
     * @param dip dip
     * @return pixel
     */
    public static float dipToPx(float dip) {
        // Depends on AppContext.init having stored a context.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, AppContext.getInstance().getContext().getResources().getDisplayMetrics());
    }

    /**
     * 格式化文件大小
     *
     * @param size 大小
     * @return 格式化文件大小
     */
    public static String formatFileSize(long size) {
        if (size <= 0) {
            return "0";
        }
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // digitGroups is the power of 1024 below size, e.g. 1536 gives log10(1536)/log10(1024) ≈
        // 1.06, so 1, and the result is 1536/1024 = "1.5 KB"; 1023 gives 0 and "1,023 B".
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    public static InputStream bitmapToStream(Bitmap img) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 0 has no effect; the whole image is held in
        // memory.
        img.compress(Bitmap.CompressFormat.PNG, 0, b);
        byte[] bitmapByte = b.toByteArray();
        return new ByteArrayInputStream(bitmapByte);
    }

    public static String formatDuration(long duration) {
        TimeZone tz = TimeZone.getTimeZone("UTC");
        // Formatting in UTC treats duration as milliseconds from zero, e.g. 3,723,000 ms prints
        // 01:02:03.
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss", Locale.US);
        df.setTimeZone(tz);
        // HH is hour of day, so 25 hours (90,000,000 ms) prints 01:00:00.
        return df.format(new Date(duration));
    }

    public static long getVideoDuration(String path) {
        long duration = 0L;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // Any failure to open the path yields 0, the same value as a video with no duration
        // metadata.
        try {
            retriever.setDataSource(path);
        } catch (Exception e) {
            return duration;
        }

        // The duration metadata is a string of milliseconds, parsed below.
        String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        if (time == null) {
            return duration;
        }
        duration = Long.parseLong(time);
        return duration;
    }

    /**
     * 设置文件名图标
     */
    public static void setFileIcon(ImageView img, String path) {
        // Checked in order: a FileIcons key, then .apk, then the listed video endings, then image
        // endings, then the unknown icon.
        String key = getIconKey(path);
        if (key != null)
            img.setImageResource(FileIcons.iconMap.get(key));
        else if (path.endsWith(".apk"))
            ImageLoaderHelper.displayApkIcon(img, path);
        else if (path.endsWith(".wmv") || path.endsWith(".avi") || path.endsWith(".mp4") || path.endsWith(".mkv"))
            ImageLoaderHelper.displayVideo(img, path);
        else {
            String end = "";
            if (path.contains("."))
                end = path.substring(path.lastIndexOf("."), path.length());
            // Image endings are compared without case, unlike the map keys; end stays "" when the
            // path has no dot.
            if (end.equalsIgnoreCase(".jpg") ||
                    end.equalsIgnoreCase(".png") ||
                    end.equalsIgnoreCase(".gif") ||
                    end.equalsIgnoreCase(".jpeg"))
                ImageLoaderHelper.displayFileWithDefault(path, img);
            else img.setImageResource(FileIcons.iconMap.get("unknown_"));
        }
    }

    public static String getIconKey(String str) {
        int i = str.lastIndexOf(".");
        // Without a dot the whole string is used as the key, so a bare "unknown_" still matches.
        String key = str.substring(i == -1 ? 0 : i, str.length());

        // Example: "/backup/sms.json" gives ".json", which is not a key, so the suffix checks
        // below return "sms.json"; with no match the result is null.
        if (!FileIcons.iconMap.containsKey(key)) {
            if (str.endsWith("call_log.json"))
                key = "call_log.json";
            else if (str.endsWith("contact.json"))
                key = "contact.json";
            else if (str.endsWith("mms.json"))
                key = "mms.json";
            else if (str.endsWith("sms.json"))
                key = "sms.json";
            else if (str.endsWith("wifi_conf.json"))
                key = "wifi_conf.json";
            else if (str.endsWith("wallpaper.json"))
                key = "wallpaper.json";
            else key = null;
        }
        return key;
    }

    public static boolean isNetworkConnected(Context context) {
        boolean isConnected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            // Either Wi-Fi or mobile counts, and a network still connecting is treated as
            // connected; other network types are not checked.
            NetworkInfo mWiFiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (mWiFiNetworkInfo != null) {
                isConnected = mWiFiNetworkInfo.isConnectedOrConnecting();
            }
            NetworkInfo mMobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mMobileNetworkInfo != null) {
                // |= keeps a true Wi-Fi result when the mobile network is down.
                isConnected |= mMobileNetworkInfo.isConnectedOrConnecting();
            }
        }
        return isConnected;
    }

    /*
         * 判断指定名字的包是否安装在了系统里。 packagName是需要判断的程序的包名。 true存在，false不存在。
         * */
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean is = false;
        try {
            PackageManager pm = context.getPackageManager();
            // getPackageInfo throws NameNotFoundException for an absent package, so is becomes
            // true only when it returns.
            pm.getPackageInfo(packageName, 0);
            is = true;
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }
        return is;
    }
}
