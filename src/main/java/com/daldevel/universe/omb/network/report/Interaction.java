/*
 * Tracking events passed to UrlBuilder to choose which URL list to build.
 */
package com.daldevel.universe.omb.network.report;

public enum Interaction {

    ON_SHOWN,
    ON_CLICKED,
    ON_GDT_AD_CLICKED,
    ON_START_DOWNLOAD,
    ON_DOWNLOAD_COMPLETED,
    ON_INSTALLED,
    ON_ACTIVE,
    GDT_CLICK_ID
}
