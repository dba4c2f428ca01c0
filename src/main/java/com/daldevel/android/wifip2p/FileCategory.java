package com.daldevel.android.wifip2p;

/**
 * The send screen's tabs, in R.array.pagers order.
 */
public enum FileCategory {
    APPLICATION, IMAGE, AUDIO, VIDEO, OTHER
}
