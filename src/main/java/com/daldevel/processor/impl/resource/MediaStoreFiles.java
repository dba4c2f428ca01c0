package com.daldevel.processor.impl.resource;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.daldevel.processor.entity.FileBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads file paths from a media store table, newest first; rows whose file is gone are skipped.
 */
public class MediaStoreFiles {

    private MediaStoreFiles() {
    }

    public static List<FileBean> query(Context context, Uri uri, String selection, String[] selectionArgs) {
        List<FileBean> files = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                selection, selectionArgs, MediaStore.MediaColumns.DATE_ADDED + " DESC");
        if (cursor == null) {
            return files;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null) {
                    continue;
                }
                FileBean bean = FileBean.fromFile(new File(path));
                if (bean != null) {
                    files.add(bean);
                }
            }
        } finally {
            cursor.close();
        }
        return files;
    }
}
