package com.oblevex.store.bean;

import java.util.List;

/**
 * One app of a market list (Gson); size and versioncode come as strings.
 */
public class StoreApkInfo {
    public String appid;
    public String apk;
    public String appname;
    public String icon;
    public String size;
    public String downcount;
    public String versionname;
    public String versioncode;
    public String href_download;
    public String href_detail;
    public String rpt_dl;
    public List<String> rpt_ss;
    public List<String> rpt_cd;
    public List<String> rpt_dc;
    public List<String> rpt_ic;
    public List<String> rpt_ac;
}
