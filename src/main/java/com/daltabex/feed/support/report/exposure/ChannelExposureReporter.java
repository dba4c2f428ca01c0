/*
 * Reports exposure time for one channel. Each onExposure call forwards the action, the channel id
 * and the seconds to the ChannelReporter, and long exposure is ignored.
 */
package com.daltabex.feed.support.report.exposure;

import com.daltabex.feed.channel.ChannelReporter;

public final class ChannelExposureReporter extends AbstractExposureReporter {

    private String action;
    private String channelId;
    private ChannelReporter api;

    public ChannelExposureReporter(String action, String channelId, ChannelReporter api) {
        this.action = action;
        this.channelId = channelId;
        this.api = api;
    }

    @Override
    public void onExposure(int time) {
        api.reportWithDetailAndCode(action, channelId, time);
    }

    @Override
    public void onLongExposure() {
        // do nothing
    }

}
