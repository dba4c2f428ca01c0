package com.daldevel.android.wifip2p;

/**
 * Whether Wifi is restoring the saved radio state.
 */
enum TearDownState {
    DEFAULT, DOING
}
