/*
 * Converts between JSON text and channel or news entity lists in both directions, for network
 * replies and for the preference cache.
 */
package com.daltabex.feed.channel;

import com.daltabex.feed.entity.BaseEntity;
import com.daltabex.feed.entity.FeedChannelEntity;

import java.util.List;

import org.json.JSONException;

public interface FeedDataParser {
     String toNewsJson(List<? extends BaseEntity> contentList);
     String toChannelJson(List<? extends FeedChannelEntity> channelList);
     List<FeedChannelEntity> parseChannels(String channels);
     List<BaseEntity> parseNews(String newsStr) throws JSONException;
}
