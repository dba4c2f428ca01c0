package com.oblevex.store.bean;

/**
 * Where the user touched the download button, for the click report macros.
 */
public class ClickInfo {
    public final int x;
    public final int y;

    public ClickInfo(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
