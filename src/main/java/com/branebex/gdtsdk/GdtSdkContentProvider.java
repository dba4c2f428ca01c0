package com.branebex.gdtsdk;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public class GdtSdkContentProvider extends ContentProvider {


    private static String authority;
    /**
     * Static, so every provider instance in the process shares these registrations.
     */
    static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private String[] cursorColumns;
    private Object[] cursorRow;
    private MatrixCursor cursor;
    private String sdkInfos;

    @Override
    public boolean onCreate() {

        initSdkInfo();

        return true;
    }



    private void initSdkInfo() {

        Log.e("tlee", "GdtSdkContentProvider--->init: ");
        // Built from the package name, so each host app gets its own authority. It must equal the
        // authority this provider is declared with, or no URI will match.
        authority = getContext().getPackageName() + ".sdk_info";
        Log.e("rpark", "init: " + authority);

        uriMatcher.addURI(authority, "sdk_info", 1);

        // When "stlp" meta-data is present, it becomes a third comma-separated entry in sdk_types.
        String pinkId = readStlpMetaData();
        if (TextUtils.isEmpty(pinkId)) {
            sdkInfos = "GDTUnionSDK.4.16.561.min,JRTUnion-android-query-full.0.26.7";
        } else {
            sdkInfos = "GDTUnionSDK.4.16.561.min,JRTUnion-android-query-full.0.26.7" + "," + pinkId;
        }
        Log.e("rpark", "init: mSdkInfos = " + sdkInfos );
    }

    private String readStlpMetaData() {
        ApplicationInfo app = null;
        try {
            app = getContext().getPackageManager().getApplicationInfo(getContext().getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (null == app || app.metaData == null) {
            return null;
        }
        // Bundle.getString returns null for non-string meta-data, so a numeric "stlp" counts as
        // absent.
        return app.metaData.getString("stlp");

    }


    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Returns the given URI unchanged. delete and update always report -1.
        return uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return -1;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return -1;
    }


    /**
     * Returns a single row describing the SDK:
     *
     *  sdk_types	    String	SDK标识
             activity	String	SDK使用的activity
                 service	String	SDK使用的service
                 provider	String	SDK使用的provider
                 broadcast	String	SDK使用的broadcast
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Any URI other than sdk_info gets null, not an empty cursor.
        Cursor c = null;
        int match = uriMatcher.match(uri);
        if (match == 1) {

            cursorColumns = new String[]{"_id", "version_code", "version_name", "sdk_types", "activity", "service",
                    "provider", "broadcast" ,"hst_scheme_info"};

            // Values line up by position with cursorColumns: _id 0, version_code 290, version_name
            // "2.9.0", and so on. The broadcast column is an empty string.
            cursorRow = new Object[]{0, 290, "2.9.0", sdkInfos,
                    "com.qq.e.ads.ADActivity,com.branebex.gdtsdk.GdtSdkActivity,com.branebex.gdtsdk.ShortcutActivity",
                    "com.qq.e.comm.DownloadService,com.example.notificationlib.service.NotificationRemoteService", "GdtSdkContentProvider",
                    "", "com.daldevel.plugin"};

            cursor = new MatrixCursor(cursorColumns);

            cursor.addRow(cursorRow);

            c = cursor;

        }
        return c;
    }

    @Override
    public String getType(Uri uri) {
        String mime = null;
        int code = uriMatcher.match(uri);

        if (code == 1) {
            // Item type, because the cursor holds exactly one row.
            mime = "vnd.android.cursor.item/sdk_info";
        }
        return mime;
    }
}
