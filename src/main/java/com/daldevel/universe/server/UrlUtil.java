package com.daldevel.universe.server;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * URL, download-folder and app helpers of the OMB SDK.
 */
public class UrlUtil {

    /**
     * The URL without surrounding blanks and without its fragment.
     */
    public static String normalize(String url) {
        if (url == null) {
            return "";
        }
        String result = url.trim();
        int hash = result.indexOf('#');
        return hash >= 0 ? result.substring(0, hash) : result;
    }

    public static boolean isAliUrl(String url) {
        return isAliAppStoreUrl(url);
    }

    public static boolean isAliAppStoreUrl(String url) {
        return url != null && url.startsWith("alistore");
    }

    public static String getDefault() {
        return getDir("OMB");
    }

    public static String getDownloadPath() {
        return getDir("OMB/download");
    }

    private static String getDir(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * The OS name that the Ali info provider gives ("AliOS" on Ali devices), else "".
     */
    public static String getOsName() {
        Context context = AppContext.get();
        String name = "";
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    Uri.parse("content://" + context.getPackageName() + ".ali_info/ali_info"), null, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                name = cursor.getString(3);
            }
        } catch (Exception e) {
            name = "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return name;
    }

    public static boolean isNumeric(String str) {
        return !TextUtils.isEmpty(str) && TextUtils.isDigitsOnly(str);
    }

    public static String getApkPackageName(Context context, File apkFile) {
        if (apkFile == null) {
            return "NA";
        }
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkFile.getAbsolutePath(), 0);
        return info == null ? "NA" : info.packageName;
    }

    public static void installApk(Context context, File file) {
        if (file != null && file.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
    }

    /**
     * 1 on Wi-Fi, 0 on another network, -1 offline.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0;
    }

    public static boolean openDeepLink(Context context, String deepLink) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean tryOpenUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return openDeepLink(context, url);
    }

    /**
     * Opens the URL in the external browser.
     */
    public static void openUrl(Context context, String url) {
        openDeepLink(context, url);
    }
}
