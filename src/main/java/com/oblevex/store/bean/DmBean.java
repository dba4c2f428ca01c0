package com.oblevex.store.bean;

import java.util.List;

/**
 * One download handed to the DownloadManager: the app, its file URL and its report URLs
 * (download complete, installed, activated, deleted) sent by method (0 GET, 1 POST).
 */
public class DmBean {
    public String packageName;
    public String appId;
    public String appName;
    public String iconUrl;
    public String downUrl;
    public String size;
    public String versionCode;
    public String versionName;
    public String repDel;
    public int method;
    public List<String> repDc;
    public List<String> repInstall;
    public List<String> repAc;
}
