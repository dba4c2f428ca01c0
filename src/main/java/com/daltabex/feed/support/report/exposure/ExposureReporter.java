/*
 * Reports exposure time for an action with no channel id by passing the seconds to reportWithCode;
 * long exposure triggers nothing.
 */
package com.daltabex.feed.support.report.exposure;

import com.daltabex.feed.channel.ChannelReporter;

public final class ExposureReporter extends AbstractExposureReporter {

    private String action;
    private ChannelReporter api;

    public ExposureReporter(String action, ChannelReporter api) {
        this.action = action;
        this.api = api;
    }

    @Override
    public void onLongExposure() {
        // do nothing
    }

    @Override
    public void onExposure(int time) {
        api.reportWithCode(action, time);
    }
}
