/*
 * Ad events for which report URL lists are built.
 */
package com.daltabex.feedad.report;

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
