/*
 * Generic list wrapper whose adds, removals, lookups and clears run under one lock, serving as the
 * row store for SimpleAdapter.
 */
package com.daldevel.recyclerviewlibary.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ItemList<T> {

    protected List<T> items = new ArrayList<>();
    /**
     * Monitor for the synchronized access to items.
     */
    final Object lock = new Object();

    public ItemList() {
    }

    public void addItems(T... items) {
        synchronized (lock) {
            this.items.addAll(Arrays.asList(items));
        }

    }

    public void removeItems(T... items) {
        synchronized (lock) {
            // removeAll drops every element equal to any argument, so duplicates of a removed item
            // all go.
            this.items.removeAll(Arrays.asList(items));
        }
    }

    public T getItem(int position) {
        synchronized (lock) {
            return items.get(position);
        }
    }

    public void clear() {
        synchronized (lock) {
            items.clear();
        }
    }

    public int size() {
        return items.size();
    }

}
