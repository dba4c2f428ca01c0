/*
 * Lazily created singleton that puts one record store and one listener store behind a single lock:
 * every public method is synchronized on the instance and forwards to exactly one store. The
 * Context passed on the first getInstance call builds both stores; later calls return the same
 * instance and ignore their argument.
 */
package com.example.notificationlib;

import android.content.Context;

import java.util.List;

final class NotificationRepository {

    private RecordStore recordStore;

    private ListenerStore listenerStore;

    private static NotificationRepository instance;

    private NotificationRepository(Context context) {
        this.recordStore = new RecordStore(context);
        this.listenerStore = new ListenerStore(context);
    }

    static NotificationRepository getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationRepository(context);
        }
        return instance;
    }

    public synchronized void addRecord(NotificationRecord record) {
        recordStore.add(record);
    }

    public synchronized void addListener(NotificationListener listener) {
        listenerStore.add(listener);
    }

    public synchronized void removeRecordByKey(String key) {
        recordStore.removeByKey(key);
    }

    /**
     * Looks records up by package name, while removeRecordByKey takes a separate key argument.
     */
    public synchronized NotificationRecord findRecord(String packageName) {
        return recordStore.find(packageName);
    }

    public synchronized void removeRecord(NotificationRecord record) {
        recordStore.remove(record);
    }

    public synchronized void removeListener(NotificationListener listener) {
        listenerStore.remove(listener);
    }

    public synchronized void clearListeners(String packageName) {
        listenerStore.clear(packageName);
    }

    /**
     * Returns the list ListenerStore gives back; no copy is made here.
     */
    public synchronized List<NotificationListener> getListeners(String packageName) {
        return listenerStore.get(packageName);
    }

}
