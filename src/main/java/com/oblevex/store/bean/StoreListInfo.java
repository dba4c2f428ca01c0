package com.oblevex.store.bean;

import java.util.List;

/**
 * A market list answer (Gson): the apps, an error text when the server has none, how reports are
 * sent (rtp_method: 0 GET, 1 POST), whether report URLs carry the click macros (flag_replace 1)
 * and whether the real download URL comes from the first download report (flag_download 1).
 */
public class StoreListInfo {
    public List<StoreApkInfo> list;
    public String err;
    public int rtp_method;
    public int flag_replace;
    public int flag_download;
}
