package com.oblevex.store.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.oblevex.store.api.DownloadManager;
import com.oblevex.store.api.DownloadTaskStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The installed apps and what the market's button does for an app: 0 download, 1 update,
 * -1 downloading, 2 install, 3 open, 4 waiting.
 */
public class AppList {

    public static int getAppState(Context context, String appId, String pkg, int versionCode) {
        Integer state = DownloadTaskStore.getInstance().getState(appId);
        if (state != null && state != 2) {
            return state;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(pkg, 0);
            if (info.versionCode >= versionCode) {
                return 3;
            }
            return state != null ? 2 : 1;
        } catch (PackageManager.NameNotFoundException e) {
            return state != null ? 2 : 0;
        }
    }

    /** Hands the APK to the package installer; false when the file is gone. */
    public static boolean installApk(Context context, File apk) {
        if (!apk.isFile()) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    public static void openApp(Context context, String pkg) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static List<String> getInstalledPackages(Context context) {
        List<String> packages = new ArrayList<>();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            packages.add(info.packageName);
        }
        return packages;
    }
}
