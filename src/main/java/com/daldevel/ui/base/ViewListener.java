/*
 * Callbacks a screen sends on load, before it disappears, and on back press.
 */
package com.daldevel.ui.base;

import android.content.Context;

public interface ViewListener {

    void onViewDidLoad(Context context);

    void onViewWillDisappear(Context context);

    void onBackPressed();

}
