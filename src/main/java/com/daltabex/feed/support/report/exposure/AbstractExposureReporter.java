/*
 * Base exposure reporter; each createTimer call returns a new timer reporting back to it.
 */
package com.daltabex.feed.support.report.exposure;

public abstract class AbstractExposureReporter implements ExposureCallback {

    public final ExposureTimer createTimer() {
        return new HandlerExposureTimer(this);
    }

}
