package com.daldevel.processor.def.menu;

/**
 * The settings menu entries in the order shown, with a tap counter.
 */
public interface MenuItemList {
    void add(MenuItem item);

    Iterable<MenuItem> getItems();

    void clear();

    void increment();

    int getCount();
}
