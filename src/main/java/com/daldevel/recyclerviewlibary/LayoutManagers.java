package com.daldevel.recyclerviewlibary;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Makes the linear layout managers the lists use.
 */
public class LayoutManagers {

    public static LinearLayoutManager createVerticalLayoutManager(Context context) {
        return new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
    }

    public static LinearLayoutManager createHorizontalLayoutManager(Context context) {
        return new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
    }
}
