/*
 * Local storage contract for the channel list, a second channel list kept for extra-channel
 * requests, and the latest news page.
 */
package com.daltabex.feed.channel;

import com.daltabex.feed.entity.BaseEntity;
import com.daltabex.feed.entity.FeedChannelEntity;

import java.util.List;

public interface ChannelCache {
     void saveChannels(List<? extends FeedChannelEntity> channelList);
     List<FeedChannelEntity> getChannels();
     void clearChannels();
     void saveNews(List<? extends BaseEntity> newsList);
     List<FeedChannelEntity> getArgChannels();
     void saveArgChannels(List<? extends FeedChannelEntity> channelList);
}
