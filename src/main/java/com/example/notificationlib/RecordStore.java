package com.example.notificationlib;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The notification records of this process, keyed by app id and found by package name.
 */
class RecordStore {
    private final List<NotificationRecord> records = new ArrayList<>();

    RecordStore(Context context) {
    }

    void add(NotificationRecord record) {
        records.add(record);
    }

    void removeByKey(String key) {
        Iterator<NotificationRecord> it = records.iterator();
        while (it.hasNext()) {
            NotificationRecord record = it.next();
            if (key != null && key.equals(record.appId)) {
                it.remove();
            }
        }
    }

    NotificationRecord find(String packageName) {
        for (NotificationRecord record : records) {
            if (packageName != null && packageName.equals(record.packageName)) {
                return record;
            }
        }
        return null;
    }

    void remove(NotificationRecord record) {
        records.remove(record);
    }
}
