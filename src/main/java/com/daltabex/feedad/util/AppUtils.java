/*
 * Static Android helpers used by the ad views: unit and screen-size conversion, APK install and
 * package lookups, deep links and app launches, a Wi-Fi check, reading SDK information from the
 * app's own content providers, and tap tracking. bindTapListener and TapListener work as a pair:
 * the touch listener stores the press and release points, and the gesture callback then reports
 * them. The only shared state is the cached screen size. The class implements ImageConfig so its
 * constants can be used unqualified.
 */
package com.daltabex.feedad.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.PointF;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.daltabex.feedad.network.AppContextProvider;
import com.daltabex.feedad.report.TouchListener;

import java.io.File;
import java.util.List;

/**
 * 客户端内部统一工具类
 */
public class AppUtils implements ImageConfig {

    /**
     * Filled on the first getScreenSize call and reused for all later ones; index 0 is the width
     * and index 1 is the height, in pixels.
     */
    private static int[] screenSize;

    /**
     * Adds 0.5 before truncating so the result rounds to the nearest pixel: at density 1.5, 5 dp
     * gives 7.5 + 0.5 = 8.0, so 8 px.
     */
    public static int dpToPx(Context context, float value) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) ((value * scale) + 0.5f);
    }

    public static String[] toStringArray(List<String> list) {
        // A presized array lets toArray fill it in place; an empty list gives an empty array.
        return list.toArray(new String[list.size()]);
    }

    public static boolean isHoneycombMr2OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2;
    }


    /**
     * After the first call the cached array is returned whatever context is passed. Every caller
     * shares that same array, so writing into it changes the result for everyone.
     */
    public static int[] getScreenSize(Context context) {
        if (screenSize != null) {
            return screenSize;
        }

        screenSize = new int[2];
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // Display.getSize exists only from API 13; older releases fall back to the
        // getWidth/getHeight pair.
        if (isHoneycombMr2OrLater()) {
            Point size = new Point();
            display.getSize(size);
            screenSize[0] = size.x;
            screenSize[1] = size.y;
        } else {
            screenSize[0] = display.getWidth();  // deprecated
            screenSize[1] = display.getHeight();  // deprecated
        }

        return screenSize;
    }


    public static String getFeedAdDir() {
        // Creates the folder on first use and returns its absolute path.
        File Dir = new File(Environment.getExternalStorageDirectory() + "/FeedAd");
        if (!Dir.exists()) {
            Dir.mkdirs();
        }
        return Dir.getAbsolutePath();
    }

    public static void installApk(Context context, File file, int requestCode) {
        // Does nothing when the file is null or missing, so callers get no signal in that case.
        if (file != null && file.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The context may not be an Activity, so the installer is started in a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= 24) {
                // A file:// URI may not leave the app on Android 7+; the app's FileProvider serves it.
                intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file), "application/vnd.android.package-archive");
                // Lets the installer read the content URI that the FileProvider returned.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            context.startActivity(intent);
        }
    }

    public static String getApkPackageName(Context context, File apkFile) {
        // "NA" is returned both for a null file and when the package manager cannot parse the
        // archive.
        if (apkFile == null) {
            return "NA";
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo packageArchiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), 0);

        if (packageArchiveInfo == null) {
            return "NA";
        } else {
            return packageArchiveInfo.packageName;
        }
    }

    public static boolean openDeepLink(Context context, String deepLink) {
        // Any exception, such as ActivityNotFoundException when no installed activity handles the
        // URI, is logged and turned into false.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(deepLink));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception ex) {
            Log.e("FeedAdLog", "deep link open error:\n" + ex.toString());
            return false;
        }
    }

    /**
     * Scans every installed package for the fixed package name, ignoring case; a null list counts
     * as not installed.
     */
    public static boolean isWeChatInstalled(Context context) {
        List<PackageInfo> installedApps = context.getPackageManager().getInstalledPackages(0);
        if (installedApps != null) {
            for (int i = 0; i < installedApps.size(); i++) {
                if (installedApps.get(i).packageName.equalsIgnoreCase("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String getSdkInfos() {
        // Queries this app's own sdk_info provider. Only column 3 of the last row survives the
        // loop, and earlier rows are just logged. The getAliInfos result is then appended after a
        // comma: "a" and "b" give "a,b", no rows and "b" give "b", and with neither the result is
        // null.
        Uri CONTENT_URI = Uri
                .parse("content://" + AppContextProvider.getContext().getPackageName() + ".sdk_info/sdk_info");
        Cursor cursor = AppContextProvider.getContext().getContentResolver().query(CONTENT_URI, null, null, null, null);
        String sdkIds = null;
        while (cursor != null && cursor.moveToNext()) {
            int mainKey = cursor.getInt(0);
            int versionCode = cursor.getInt(1);
            String versionName = cursor.getString(2);
            sdkIds = cursor.getString(3);
            String activitys = cursor.getString(4);
            String services = cursor.getString(5);
            String providers = cursor.getString(6);
            String broadcasts = cursor.getString(7);
            Log.e("FeedAdLog", "Utils getSDKInfos: " + "id->" + mainKey + ";versionCode->" + versionCode + ";versionName->"
                    + versionName + ";sdks->" + sdkIds + ";activitys->" + activitys + ";services->" + services
                    + ";providers->" + providers + ";broadcasts->" + broadcasts);
        }
        if (cursor != null) {
            cursor.close();
        }
        String aliInfos = getAliInfos();
        if (!TextUtils.isEmpty(aliInfos)) {
            // Without this step a null prefix would be concatenated as the text "null".
            sdkIds = sdkIds == null ? "" : sdkIds + ",";
            sdkIds += aliInfos;
        }
        return sdkIds;
    }

    public static String getAliInfos() {
        // Same pattern against the ali_info provider, keeping column 3 of the last row; with no
        // rows or a null cursor it returns "".
        Uri CONTENT_URI = Uri
                .parse("content://" + AppContextProvider.getContext().getPackageName() + ".ali_info/ali_info");
        Cursor cursor = AppContextProvider.getContext().getContentResolver().query(CONTENT_URI, null, null, null, null);
        String aliFeatures = "";
        while (cursor != null && cursor.moveToNext()) {
            int mainKey = cursor.getInt(0);
            int versionCode = cursor.getInt(1);
            String versionName = cursor.getString(2);
            aliFeatures = cursor.getString(3);
            Log.e("FeedAdLog", "Utils getAliInfos: " + "id->" + mainKey + ";versionCode->" + versionCode + ";versionName->"
                    + versionName + ";fea->" + aliFeatures);
        }
        if (cursor != null) {
            cursor.close();
        }
        return aliFeatures;
    }

    public static boolean isAlistoreUrl(String url){
        // Only the prefix is checked, so any string starting with those letters matches.
        return (url != null && url.startsWith("alistore"));
    }

    public static void startAppWithPackage(Context context, final String packageName){
        try {
            // getLaunchIntentForPackage returns null when the package is not installed or has no
            // launcher entry; the addFlags call then throws and the catch logs the failure instead
            // of crashing.
            Intent LaunchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            Log.e("FeedAdLog", "startAppWithPkg: " + LaunchIntent );
            LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(LaunchIntent);
        } catch (Exception e) {
            Log.e("FeedAdLog", "can't find this app");
        }
    }

    //判断wifi是否连接
    @SuppressLint("MissingPermission")
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        // From API 21 the method walks all networks and answers for the first one of Wi-Fi type;
        // older releases ask for the Wi-Fi network type directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Network[] networks = connectivityManager.getAllNetworks();
            NetworkInfo networkInfo;
            for (Network network : networks) {
                networkInfo = connectivityManager.getNetworkInfo(network);
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
                    return networkInfo.isConnected();
            }
        } else
            return connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
        // Reached only when none of the returned networks is of Wi-Fi type.
        return false;
    }

    /**
     * Replaces any existing touch listener on the view. Each press stores the down point, and each
     * release stores the up point, in the TapListener before the event reaches the
     * GestureDetector.
     */
    public static void bindTapListener(final View reportView, final TouchListener textListener) {
        final TapListener textTapListener = new TapListener(textListener);
        final GestureDetector detector = new GestureDetector(reportView.getContext(), textTapListener);
        reportView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        textTapListener.downPoint = new PointF(event.getX(), event.getY());
                        break;
                    case MotionEvent.ACTION_UP:
                        textTapListener.upPoint = new PointF(event.getX(), event.getY());
                        break;
                    default:
                        break;
                }
                // The points are recorded before forwarding because the detector fires
                // onSingleTapUp during this same ACTION_UP call, so it sees the points of the
                // current gesture.
                detector.onTouchEvent(event);
                // Returning true consumes every event, which keeps the detector receiving the
                // whole gesture; the view's own onTouchEvent, and with it any click listener set
                // on the view, no longer runs.
                return true;
            }
        });
    }

    /**
     * One instance is shared by the touch listener and the detector; its points are public so the
     * touch listener can write them.
     */
    public static class TapListener extends GestureDetector.SimpleOnGestureListener {
        public PointF upPoint;
        public PointF downPoint;
        public final TouchListener reportListener;

        public TapListener(TouchListener reportListener) {
            this.reportListener = reportListener;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            reportListener.onTouch(downPoint, upPoint);
            return true;
        }
    }
}
