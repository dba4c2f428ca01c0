package com.quamevo.chafer;

/**
 * A list row whose impression is reported once, when it first comes on screen.
 */
interface ChaferReportable {

    boolean isShown();

    void onShown();
}
