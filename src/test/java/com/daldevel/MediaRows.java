package com.daldevel;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;

/** The host's media store for the tests: rows a test inserts come back, the path and the row number, from a query of their table. */
public class MediaRows extends ContentProvider {

    private final Map<Uri, List<Object>> rows = new HashMap<>();

    public static void install() {
        Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (!rows.containsKey(uri)) {
            rows.put(uri, new ArrayList<>());
        }
        rows.get(uri).add(values.get(MediaStore.MediaColumns.DATA));
        return uri;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        String[] columns = projection == null ? new String[]{MediaStore.MediaColumns.DATA} : projection;
        MatrixCursor cursor = new MatrixCursor(columns);
        List<Object> paths = rows.containsKey(uri) ? rows.get(uri) : new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            Object[] row = new Object[columns.length];
            for (int c = 0; c < columns.length; c++) {
                row[c] = MediaStore.MediaColumns.DATA.equals(columns[c]) ? paths.get(i) : (Object) i;
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
