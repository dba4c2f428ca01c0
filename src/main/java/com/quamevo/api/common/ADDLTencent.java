package com.quamevo.api.common;

/**
 * A GDT download advert: its click id and download link.
 */
public class ADDLTencent {
    public String clickid;
    public String dstlink;
}
