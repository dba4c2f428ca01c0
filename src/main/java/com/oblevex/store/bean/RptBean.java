package com.oblevex.store.bean;

/**
 * Answer of a click report (Gson): the real download address.
 */
public class RptBean {
    public String href_download;
}
