package com.oblevex.store.view;

/**
 * What the recommendation dialog asks of its host.
 */
public interface StoreLoadResourceListener {
    /** The user asked for another set of apps. */
    void onReload();

    /** The dialog was closed. */
    void onExit();
}
