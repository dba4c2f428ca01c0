package com.quamevo.api.donuts;

/**
 * Where an item stands, one state for each report list of DNItem.
 */
public enum WashState {
    SHOWN, CLICK, DL_START, DL_FINISH, INSTALL, ACTIVATE
}
