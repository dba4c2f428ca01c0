package com.oblevex.store.common;

/**
 * What the market's screens tell their host.
 */
public interface StoreCallback {

    /** The host of a market list hears its scrolling: total distance and last step. */
    interface Listener {
        void onMovieListScrolled(int dx, int dy);
    }
}
