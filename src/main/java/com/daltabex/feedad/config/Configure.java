/*
 * Plain holder for the ad settings read from the manifest; its fields are public so the reader
 * fills them directly.
 */
package com.daltabex.feedad.config;

/**
 * 配置信息
 */
public class Configure {

    /** 应用ID，从AndroidManifest.xml的meta-data中读取 */
    public String appId;
    public String channel;
    /**
     * ConfigureReader never sets the two version fields, so they keep these defaults.
     */
    public int versionCode = 1;
    public String versionName = "1.0";

    /** 扩展字段 */
    public String extra;

    @Override
    public String toString() {
        return "Configure{" + "appId='" + appId + '\'' + ", channel='" + channel + '\'' + ", version="
                + versionCode + ", versionName='" + versionName + '\'' + ", extra='" + extra + '\'' + '}';
    }
}
