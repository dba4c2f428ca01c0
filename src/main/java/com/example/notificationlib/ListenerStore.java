package com.example.notificationlib;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The notification listeners of this process, looked up by their package name.
 */
class ListenerStore {
    private final List<NotificationListener> listeners = new ArrayList<>();

    ListenerStore(Context context) {
    }

    void add(NotificationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    void remove(NotificationListener listener) {
        listeners.remove(listener);
    }

    void clear(String packageName) {
        Iterator<NotificationListener> it = listeners.iterator();
        while (it.hasNext()) {
            NotificationListener listener = it.next();
            if (packageName != null && packageName.equals(listener.getPackageName())) {
                it.remove();
            }
        }
    }

    List<NotificationListener> get(String packageName) {
        List<NotificationListener> result = new ArrayList<>();
        for (NotificationListener listener : listeners) {
            if (packageName != null && packageName.equals(listener.getPackageName())) {
                result.add(listener);
            }
        }
        return result;
    }
}
