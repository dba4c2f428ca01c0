/*
 * Asynchronous entry point of the feed: channel, extra-channel and news loads report through a
 * FeedCallback, and requestUrl sends a bare GET.
 */
package com.daltabex.feed.channel;

import com.daltabex.feed.entity.BaseEntity;
import com.daltabex.feed.entity.FeedChannelEntity;

public interface EventTracker extends ChannelReporter {
     void loadChannels(FeedCallback<FeedChannelEntity> callBack);
     void loadNews(FeedChannelEntity channelEntity, int page, FeedCallback<BaseEntity> callBack);
     void loadExtraChannels(String needAd, int extraChannel, int extraNum, FeedCallback<FeedChannelEntity> callBack);
     void requestUrl(String url);
}
