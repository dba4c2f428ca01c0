package com.quamevo.api.common;

/**
 * Advert events reported to GDT.
 */
public enum ADEvent {
    SHOW, CLICK, DOWNLOAD_START, DOWNLOAD_FINISH, INSTALL, ACTIVE
}
