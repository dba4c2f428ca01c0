package com.daldevel.android.wifip2p;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide cart of the files chosen for sending. Observers are told of every change.
 */
public class FileSelection {

    private static final FileSelection instance = new FileSelection();

    private final List entries = new ArrayList();
    private final DataSetObservable observers = new DataSetObservable();

    public static FileSelection getInstance() {
        return instance;
    }

    private FileSelection() {
    }

    /** Adds the entry once; an entry for a file already in the cart is ignored. */
    public void add(CartEntry entry) {
        synchronized (entries) {
            if (entries.contains(entry))
                return;
            entries.add(entry);
        }
        observers.notifyChanged();
    }

    public void remove(CartEntry entry) {
        synchronized (entries) {
            entries.remove(entry);
        }
        observers.notifyChanged();
    }

    public void clear() {
        synchronized (entries) {
            entries.clear();
        }
        observers.notifyChanged();
    }

    public int getCount() {
        synchronized (entries) {
            return entries.size();
        }
    }

    public List getEntries() {
        return entries;
    }

    public List getSelection() {
        return entries;
    }

    public void registerObserver(DataSetObserver observer) {
        observers.registerObserver(observer);
    }

    public void unregisterObserver(DataSetObserver observer) {
        observers.unregisterObserver(observer);
    }
}
