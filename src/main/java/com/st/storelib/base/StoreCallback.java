package com.st.storelib.base;

/**
 * What the host app tells the store library.
 */
public interface StoreCallback {
    /** Ad slot (posId) of the home app list. */
    String getDefaultHome();
}
