/*
 * Static helpers for the store screens. They read the WebView user agent, check the network and
 * installed packages, format sizes, user counts, dates and Android API levels, hand a downloaded
 * APK to the system installer and launch installed apps. installApk works with CarManager and asks
 * it to resume a download when the expected file is missing. No method keeps state between calls.
 */
package com.st.storelib.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.st.storelib.base.StoreLib;
import com.st.storelib.cart.CarManager;

import java.io.File;
import java.lang.reflect.Constructor;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StoreUtils {


    /**
     * 获取UA
     */
    @SuppressLint("NewApi")
    public static String getUserAgent(Context context) {
        // From API 17 the static getDefaultUserAgent is used. Earlier levels call a non-public
        // WebSettings constructor through reflection, and if that throws, a WebView is created
        // only to read the user agent from its settings.
        String userAgent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            userAgent = WebSettings.getDefaultUserAgent(context);
        } else {
            try {
                Constructor<WebSettings> c = WebSettings.class.getDeclaredConstructor(Context.class, WebView.class);
                c.setAccessible(true);
                try {
                    userAgent = c.newInstance(context, null).getUserAgentString();
                } finally {
                    // Restores the accessibility flag even when newInstance throws.
                    c.setAccessible(false);
                }
            } catch (Exception e) {
                userAgent = new WebView(context).getSettings().getUserAgentString();
            }
        }
        return userAgent;
    }


    /**
     * 是否有网络连接
     */
    public static boolean isNetworkAvailable(Context context) {
        // Uses the application context for the system service; returns false when there is no
        // active network or it reports itself unavailable.
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isAvailable();
    }


    /**
     * 判断当前手机是否安装某个应用
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean isInstalled = false;
        PackageManager pm = context.getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which yields false.
            pm.getPackageInfo(packageName, 0);
            isInstalled = true;  // Application installed
        } catch (PackageManager.NameNotFoundException e) {
            isInstalled = false; // Application not found
        }
        return isInstalled;
    }

    /**
     * 判断当前手机是否安装某个应用
     */
    public static boolean containsPackage(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();

        boolean isInstalled = false;

        // Gives the same answer as isPackageInstalled by listing every installed package and
        // checking the name against that list; a null package list gives false.
        List<PackageInfo> packages = pm.getInstalledPackages(0);

        List<String> pkgNames = new ArrayList<>();
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo pi = packages.get(i);
                String pn = pi.packageName;
                pkgNames.add(pn);
            }
        }
        isInstalled = pkgNames.contains(packageName);

        if (isInstalled) {
            return true;
        } else {
            return false;
        }
    }

    public static String formatFileSize(long size) {
        // Zero or negative sizes return early, before any logarithm is taken.
        if (size <= 0) return "0B";

        final String[] units = new String[]{" B", "KB", "MB", "GB", "TB"};

        // digitGroups is the power of 1024 at or below size: 1536 gives log10(1536)/log10(1024) ≈
        // 1.06, truncated to 1, so 1536/1024 formats as 1.5 KB. The pattern keeps at most one
        // decimal and groups thousands.
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));

        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    public static String formatUserCount(long count) {
        // Converts the count to units of ten thousand, rounded half up to two places: 123456 gives
        // 12.35, returned as 12.35万人在用.
        double wan = count / 10000.0;
        double tenKF = new BigDecimal(wan).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        // Past 10000 such units, that is over 100 million users, it switches to units of 亿:
        // 250000000 gives 25000, then 2.5, returned as 2.5亿人在用.
        if (tenKF > 10000) {
            double yi = new BigDecimal(tenKF / 10000).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            return String.valueOf(yi) + "亿人在用";
        } else {
            return String.valueOf(tenKF) + "万人在用";
        }
    }


    public static boolean isNumeric(String str) {
        if (TextUtils.isEmpty(str)) return false;
        // Scans from the last character to the first. Null or empty text gives false, and any
        // non-digit, including a sign or a decimal point, also gives false. Character.isDigit also
        // accepts non-ASCII digits.
        for (int i = str.length(); --i >= 0; ) {
            int chr = str.charAt(i);
            if (!Character.isDigit(chr)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 安卓版本号名
     *
     * @param version 版本号
     * @return 版本名
     */
    public static String sdkVersionName(int version) {
        // API levels 1 to 24 map to a platform version label, so 21 gives 5.0+; any other level
        // keeps this default text.
        String value = "未知";
        switch (version) {
            case 1:
                value = "1.0+";
                break;
            case 2:
                value = "1.1+";
                break;
            case 3:
                value = "1.5+";
                break;
            case 4:
                value = "1.6+";
                break;
            case 5:
                value = "2.0+";
                break;
            case 6:
                value = "2.0.1+";
                break;
            case 7:
                value = "2.1+";
                break;
            case 8:
                value = "2.2+";
                break;
            case 9:
                value = "2.3.2+";
                break;
            case 10:
                value = "2.3.4+";
                break;
            case 11:
                value = "3.0+";
                break;
            case 12:
                value = "3.1+";
                break;
            case 13:
                value = "3.2+";
                break;
            case 14:
                value = "4.0+";
                break;
            case 15:
                value = "4.0.3+";
                break;
            case 16:
                value = "4.1+";
                break;
            case 17:
                value = "4.2+";
                break;
            case 18:
                value = "4.3+";
                break;
            case 19:
                value = "4.4+";
                break;
            case 20:
                value = "4.4W+";
                break;
            case 21:
                value = "5.0+";
                break;
            case 22:
                value = "5.1+";
                break;
            case 23:
                value = "6.0+";
                break;
            case 24:
                value = "7.0+";
                break;
        }
        return value;
    }

    /**
     * 安装APK
     */
    public static void installApk(Context context, String filePath, boolean resume) {
        File file = new File(filePath);
        // A missing path or a directory is not installed; with resume true,
        // CarManager.resumeDownload is called with the path, and the method returns.
        if (!file.exists() || !file.isFile()) {
            Log.e("dev", "StoreUtil installApk: 下载后的文件不存在 " + file.getAbsolutePath());
            if (resume) {
                CarManager.getInstance().resumeDownload(filePath);
            }
            return;
        }

        Log.e("dev", "StoreUtil installApk: 统一的安装方式");

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // In debug mode the APK is shared through a FileProvider with the authority of the app
            // package plus .storeprovider, and read permission is granted to the installer.
            // Otherwise a file Uri is passed directly. FLAG_ACTIVITY_NEW_TASK lets a context that
            // is not an Activity start the installer.
            if (StoreLib.debugMode) {
                Log.e("dev", "StoreUtil installApk: 开启严苛模式");
                Uri apkUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".storeprovider", file);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                Log.e("dev", "StoreUtil installApk: 取消严苛模式");
                intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void launchApp(Context context, String pkgName) {
        try {
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
            context.startActivity(launchIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static String formatDate(long timeMillis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // timeMillis is multiplied by 1000, so it is read as seconds since the epoch: 86400 gives
        // 1970-01-02 in a UTC zone. The output uses the device's default time zone.
        return format.format(new Date(timeMillis * 1000));
    }
}
