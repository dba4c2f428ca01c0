package com.daldevel.processor.impl.tab;

import android.util.SparseArray;

import com.daldevel.processor.def.tab.TabTitles;

public class TabTitlesImpl implements TabTitles {

    private final SparseArray<String> titles = new SparseArray<>();

    @Override
    public void put(int index, String title) {
        titles.put(index, title);
    }

    @Override
    public String get(int index) {
        return titles.get(index);
    }
}
