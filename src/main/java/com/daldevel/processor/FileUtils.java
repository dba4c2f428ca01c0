package com.daldevel.processor;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;

/**
 * File helpers of the engine.
 */
public class FileUtils {

    public static final String ROOT_DIR_NAME = "FreeShare";

    private FileUtils() {
    }

    /**
     * The label of the app inside an APK file; the file name without ".apk" when the package
     * cannot be read.
     */
    public static String getAppLabel(Context context, File apk) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(apk.getAbsolutePath(), 0);
        if (info != null && info.applicationInfo != null) {
            ApplicationInfo appInfo = info.applicationInfo;
            appInfo.sourceDir = apk.getAbsolutePath();
            appInfo.publicSourceDir = apk.getAbsolutePath();
            CharSequence label = appInfo.loadLabel(pm);
            if (label != null) {
                return label.toString();
            }
        }
        String name = apk.getName();
        return name.endsWith(".apk") ? name.substring(0, name.length() - 4) : name;
    }

    /**
     * The app's folder on external storage, where received files go; made if missing.
     */
    public static File getRootDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), ROOT_DIR_NAME);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
