/*
 * Stores AppInfo records in the dm_list table of the shared StoreDbHelper database, one row per
 * package name. saveApp writes a record and picks update or insert by looking up the package
 * first, loadAll reads every row back, and deleteByPackage removes one package's row. fillValues
 * and readApp map fields to columns in each direction. The four report lists are stored as JSON
 * array text through toJson and fromJson. Each public method opens the database from the helper
 * and closes it before returning.
 */
package com.st.storelib.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.st.storelib.model.app.AppInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class StoreDao {

    private StoreDbHelper dbHelper;

    /**
     * Takes the helper from the StoreDbHelper singleton, so every StoreDao in the process shares
     * one helper.
     */
    public StoreDao(Context context) {
        if (dbHelper == null) dbHelper = StoreDbHelper.getInstance(context);
    }

    public void saveApp(AppInfo app) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Looks for an existing row with this package first, because _pkg is declared unique and a
        // plain insert of a package already stored would not add a row.
        Cursor cursor = db.query("dm_list", new String[]{"_pkg"}, "_pkg = ?", new String[]{app.pkgName}, null, null, null);
        // A row found means update; a null or empty cursor means insert. The cursor is closed
        // before writing.
        boolean update = cursor != null && cursor.moveToFirst();
        if (cursor != null) cursor.close();
        ContentValues values = new ContentValues();
        fillValues(app, values);
        if (update) {
            // Logs the number of rows updated; the insert branch logs the new row id, which
            // SQLiteDatabase.insert returns as -1 on failure.
            Log.d("StoreDao", "update " + db.update("dm_list", values, "_pkg = ?", new String[]{app.pkgName}));
        } else {
            Log.d("StoreDao", "insert " + db.insert("dm_list", null, values));
        }
        db.close();
    }

    /**
     * Reads every row into a new list; an empty table gives an empty list, not null.
     */
    public List<AppInfo> loadAll() {
        List<AppInfo> appList = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.query("dm_list", null, null, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                appList.add(readApp(cursor));
            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();
        db.close();
        return appList;
    }

    public void deleteByPackage(String packageName) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Log.d("StoreDao", "delete " + db.delete("dm_list", "_pkg = ?", new String[]{packageName}));
        db.close();
    }

    /**
     * Reads by fixed column index, which must match the column order in StoreDbHelper.onCreate:
     * index 0 is _id and is skipped, 1 is _pkg, and 17 is _origin. Adding or reordering columns
     * there shifts every index here.
     */
    private AppInfo readApp(Cursor cursor) {
        AppInfo info = new AppInfo();

        info.pkgName = cursor.getString(1);
        info.downloadHref = cursor.getString(2);
        info.name = cursor.getString(3);
        info.icon = cursor.getString(4);
        info.size = cursor.getLong(5);
        info.versionCode = cursor.getInt(6);
        info.versionName = cursor.getString(7);
        info.filePath = cursor.getString(8);
        info.downloadCount = cursor.getLong(9);
        info.description = cursor.getString(10);
        info.detailHref = cursor.getString(11);
        // The four report columns hold JSON array text; a null column gives a null list.
        info.reportCd = fromJson(cursor.getString(12));
        info.reportDc = fromJson(cursor.getString(13));
        info.reportIc = fromJson(cursor.getString(14));
        info.reportAc = fromJson(cursor.getString(15));
        info.reportDl = cursor.getString(16);
        info.category = cursor.getInt(17);
        return info;
    }

    /**
     * Keys are the dm_list column names; _id is left out so SQLite assigns it, and null report
     * lists are stored as null.
     */
    private void fillValues(AppInfo appInfo, ContentValues values) {
        values.put("_url", appInfo.downloadHref);
        values.put("_pkg", appInfo.pkgName);
        values.put("_name", appInfo.name);
        values.put("_icon", appInfo.icon);
        values.put("_size", appInfo.size);
        values.put("_vc", appInfo.versionCode);
        values.put("_vn", appInfo.versionName);
        values.put("_path", appInfo.filePath);
        values.put("_count", appInfo.downloadCount);
        values.put("_desc", appInfo.description);
        values.put("_detail", appInfo.detailHref);
        values.put("_click", toJson(appInfo.reportCd));
        values.put("_ded", toJson(appInfo.reportDc));
        values.put("_ins", toJson(appInfo.reportIc));
        values.put("_ac", toJson(appInfo.reportAc));
        values.put("_del", appInfo.reportDl);
        values.put("_origin", appInfo.category);
    }


    /**
     * Serialises the strings as a JSON array, so a list holding a and b becomes the text
     * ["a","b"]; a null list stays null.
     */
    public static String toJson(List<String> list) {
        return list == null ? null : new JSONArray(list).toString();
    }

    /**
     * Reverses toJson: null gives null, "[]" gives an empty list, and text that is not a JSON
     * array prints the exception and gives null.
     */
    public static List<String> fromJson(String json) {
        if (json == null) return null;
        try {
            List<String> list = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element is cast to String, so the stored array is expected to hold only
                // strings.
                String report = (String) jsonArray.get(i);
                list.add(report);
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
