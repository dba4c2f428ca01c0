package com.quamevo.api.chafer;

/**
 * Kinds of GDT advert rows in the news.
 */
public enum CFADTXType {
    NATIVE, BANNER, VIDEO
}
