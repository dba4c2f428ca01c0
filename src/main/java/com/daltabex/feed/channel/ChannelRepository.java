/*
 * Contract for a feed channel source: it takes string-map configuration, lists or searches
 * channels, and loads a channel's entries page by page.
 */
package com.daltabex.feed.channel;

import com.daltabex.feed.entity.BaseEntity;
import com.daltabex.feed.entity.FeedChannelEntity;

import java.util.List;
import java.util.Map;

public interface ChannelRepository {
    void applyConfig(Map<String, String> config);

    List<FeedChannelEntity> loadChannels();

    List<FeedChannelEntity> searchChannels(String needAd, int extraChannel, int extraNum);

    List<BaseEntity> loadEntries(FeedChannelEntity channel, int page);
}
