package com.daldevel.processor.def.tab;

/**
 * Tab titles by tab index.
 */
public interface TabTitles {
    void put(int index, String title);

    String get(int index);
}
