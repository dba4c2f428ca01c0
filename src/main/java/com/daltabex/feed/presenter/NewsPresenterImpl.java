/*
 * Times how long a news channel is shown and passes URL reports to the EventTracker. selectChannel
 * only stores the id. start builds and starts a fresh timer for that id, and stop reports and
 * stops it, so the id must be selected before start.
 */
package com.daltabex.feed.presenter;

import com.daltabex.feed.channel.ChannelReporter;
import com.daltabex.feed.channel.EventTracker;
import com.daltabex.feed.support.report.exposure.ChannelExposureReporter;
import com.daltabex.feed.support.report.exposure.ExposureTimer;

public final class NewsPresenterImpl implements NewsContract.NewsPresenter {
    private NewsContract.NewsView view;
    private EventTracker api;
    private String channelId;
    private ExposureTimer tracker;

    public NewsPresenterImpl(NewsContract.NewsView view, EventTracker apiWrapper) {
        super();
        this.view = view;
        api = apiWrapper;
        channelId = "";
    }

    @Override
    public void selectChannel(String channelId) {
        this.channelId = channelId;
    }

    @Override
    public void start() {
        // channelId starts as "", so start still builds a timer without a prior selection; only a
        // null id skips it.
        if (channelId != null) {
            tracker = (new ChannelExposureReporter("news_time", channelId, (ChannelReporter) api))
                    .createTimer();
            if (tracker != null) {
                tracker.start();
            }
        }

    }

    @Override
    public void stop() {
        if (tracker != null) {
            tracker.report();
            tracker.stop();
        }
    }

    @Override
    public void reportAction(String url) {
        api.requestUrl(url);
    }
}
