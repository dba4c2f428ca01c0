/*
 * One type that combines local caching and remote requests; FeedDataStore implements it.
 */
package com.daltabex.feed.channel;

public interface FeedDataSource extends ChannelCache, RemoteApi {


}
