/*
 * Drives the feed screen: it asks the EventTracker for channels and hands the result to the view,
 * turns channel selection into click reports, and times exposure. One timer covers the whole
 * session between start and stop. A second, per-channel timer is replaced each time the selected
 * channel changes, and the old one is reported first. The tracker given to the constructor must
 * also be a ChannelReporter, because both timers are built from it by a cast.
 */
package com.daltabex.feed.presenter;

import android.text.TextUtils;

import com.daltabex.feed.channel.ChannelReporter;
import com.daltabex.feed.channel.EventTracker;
import com.daltabex.feed.channel.FeedCallback;
import com.daltabex.feed.entity.FeedChannelEntity;
import com.daltabex.feed.support.report.exposure.ChannelExposureReporter;
import com.daltabex.feed.support.report.exposure.ExposureReporter;
import com.daltabex.feed.support.report.exposure.ExposureTimer;

import java.util.List;

public final class FeedPresenterImpl implements FeedContract.FeedPresenter {
    private FeedContract.FeedView view;
    private EventTracker feedApi;
    /**
     * Id of the selected channel; empty means nothing is selected yet, which selectChannel treats
     * as a first selection.
     */
    private String currentChannel;
    /**
     * Per-channel timer; null until the first selectChannel call, then rebuilt on each change of
     * channel.
     */
    private ExposureTimer listTracker;
    private final ExposureTimer upTracker;

    public final FeedContract.FeedView getView() {
        return view;
    }

    public FeedPresenterImpl(FeedContract.FeedView view,
            EventTracker feedApiWrapper) {
        super();
        this.view = view;
        feedApi = feedApiWrapper;
        // Casts the tracker to ChannelReporter, so a tracker that is not one throws
        // ClassCastException while the presenter is being built.
        this.upTracker = new ExposureReporter("up_time", (ChannelReporter) feedApi).createTimer();
        currentChannel = "";
    }

    @Override
    public void loadChannels() {
        this.feedApi.loadChannels((FeedCallback) (new FeedCallback<FeedChannelEntity>() {
            @Override
            public void onComplete() {
                getView().onLoadComplete();
            }

            @Override
            public void onError(Exception e) {
                getView().showError();
            }

            @Override
            public void onSuccess(List<? extends FeedChannelEntity> result) {
                // An empty channel list is sent to the view as an error, not as zero channels.
                if (result.isEmpty()) {
                    getView().showError();
                } else {
                    getView().showChannels(result);
                }

            }
        }));
    }

    @Override
    public void loadFeedList(String needad, int channelType, int num) {
        // Uses the same callback handling as loadChannels; only the request sent to the tracker
        // differs.
        feedApi.loadExtraChannels(needad, channelType, num, (FeedCallback) (new FeedCallback<FeedChannelEntity>() {
            @Override
            public void onComplete() {
                getView().onLoadComplete();
            }

            @Override
            public void onError(Exception e) {
                getView().showError();
            }

            @Override
            public void onSuccess(List<? extends FeedChannelEntity> result) {
                if (result.isEmpty()) {
                    getView().showError();
                } else {
                    getView().showChannels(result);
                }

            }
        }));
    }

    @Override
    public void selectChannel(String channelId) {
        // Example: a first call with "a" starts a timer for "a" and reports a click. A repeat "a"
        // does nothing. A later "b" reports the click, reports the "a" timer and starts one for
        // "b". An empty channelId leaves currentChannel empty, so the next call takes this branch
        // again.
        if (TextUtils.isEmpty(currentChannel)) {
            listTracker = (new ChannelExposureReporter("list_time", channelId, (ChannelReporter) feedApi))
                    .createTimer();
            if (listTracker != null) {
                listTracker.start();
            }

            currentChannel = channelId;
            feedApi.reportWithDetail("click", channelId);
        } else {
            if (!currentChannel.equals(channelId)) {
                feedApi.reportWithDetail("click", channelId);
                if (listTracker != null) {
                    // Reports the old channel's timer before it is replaced.
                    listTracker.report();
                }

                listTracker = (new ChannelExposureReporter("list_time", channelId, (ChannelReporter) feedApi))
                        .createTimer();
                if (listTracker != null) {
                    listTracker.start();
                }

                currentChannel = channelId;
            }

        }
    }

    @Override
    public void reportAction(String action) {
        feedApi.report(action);
    }

    @Override
    public void start() {
        // Only the session timer starts here; the channel timer starts on selection.
        upTracker.start();
    }

    @Override
    public void stop() {
        // Each timer is reported and then stopped; listTracker keeps its reference, so a later
        // stop reports it again unless selectChannel has replaced it.
        upTracker.report();
        upTracker.stop();
        if (listTracker != null) {
            listTracker.report();
        }

        if (listTracker != null) {
            listTracker.stop();
        }

    }
}
