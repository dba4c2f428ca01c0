/*
 * Keeps one SQLiteOpenHelper per process for the dm_store.db database at schema version 1 and
 * defines the dm_list table that StoreDao reads and writes. getInstance creates the helper lazily.
 * SQLiteOpenHelper calls onCreate when the database is first created and onUpgrade when the stored
 * version is lower than the requested one.
 */
package com.st.storelib.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class StoreDbHelper extends SQLiteOpenHelper {

    private static StoreDbHelper instance;

    private StoreDbHelper(Context context) {
        super(context, "dm_store.db", null, 1);
    }

    /**
     * Double-checked creation: the outer check skips locking once the instance exists, and the
     * inner one stops two threads that both passed the outer check from each building a helper.
     * The context of the first caller is the one kept.
     */
    static StoreDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (StoreDbHelper.class) {
                if (instance == null) {
                    instance = new StoreDbHelper(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // This column order fixes the indices StoreDao.readApp reads, and the unique _pkg allows
        // one row per package.
        db.execSQL("create table dm_list " +
                "(_id integer primary key autoincrement," +
                "_pkg varchar unique , " +
                "_url varchar , _name varchar , _icon varchar , " +
                "_size bigint , _vc int , _vn varchar , _path varchar , _count bigint , " +
                "_desc varchar , _detail varchar , _click varchar , _ded varchar , _ins varchar , _ac text , _del text , _origin varchar)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Branches on the target version only; for 2 it rebuilds dm_list by renaming the old
        // table, creating the new one, filling it from the renamed table and then dropping that
        // table.
        switch (newVersion) {
            case 2:
                db.execSQL("alter table dm_list rename to temp_dm_list");
                db.execSQL("create table dm_list " +
                        "(_id integer primary key autoincrement," +
                        "_pkg varchar unique , " +
                        "_url varchar , _name varchar , _icon varchar , " +
                        "_size bigint , _vc int , _vn varchar , _path varchar , _count bigint , " +
                        "_desc varchar , _detail varchar , _click varchar , _ded varchar , _ins varchar , _ac text , _del text , _origin varchar)");
                db.execSQL("insert into dm_list select *,'' from temp_dm_list");
                db.execSQL("drop table temp_dm_list");
                break;
        }
    }
}
