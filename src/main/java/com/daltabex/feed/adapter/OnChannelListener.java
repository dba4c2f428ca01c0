/*
 * Receives, from ChannelPagerAdapter, the channel shown on the ViewPager's current page.
 */
package com.daltabex.feed.adapter;

import com.daltabex.feed.entity.FeedChannelEntity;

public interface OnChannelListener {

    void onChannelSelected(FeedChannelEntity entity);
}
