package com.daldevel.processor.impl.menu;

import com.daldevel.processor.def.menu.MenuItem;
import com.daldevel.processor.def.menu.MenuItemList;

import java.util.ArrayList;
import java.util.List;

public class MenuItemListImpl implements MenuItemList {

    private final List<MenuItem> items = new ArrayList<>();
    private int count;

    @Override
    public void add(MenuItem item) {
        items.add(item);
    }

    @Override
    public Iterable<MenuItem> getItems() {
        return new ArrayList<>(items);
    }

    /**
     * Empties the entries and sets the tap counter back to 0.
     */
    @Override
    public void clear() {
        items.clear();
        count = 0;
    }

    @Override
    public void increment() {
        count++;
    }

    @Override
    public int getCount() {
        return count;
    }
}
