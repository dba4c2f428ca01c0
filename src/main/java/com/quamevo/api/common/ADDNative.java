package com.quamevo.api.common;

/**
 * A native advert: title and icon drawn by the host row; showType tells how it opens.
 */
public class ADDNative extends ADData {
    public String title;
    public String icon;
    public ShowType showType;

    public static class ShowType {
        /** e.g. "bb_lprogram" for a WeChat mini program. */
        public String type;
    }
}
