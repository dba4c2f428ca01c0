/*
 * Pairs the feed screen's presenter, which loads channels or an extra list and tracks selection
 * and actions, with the view that receives channels, errors and completion.
 */
package com.daltabex.feed.presenter;

import com.daltabex.feed.entity.FeedChannelEntity;

import java.util.List;

public final class FeedContract {
    public interface FeedPresenter extends BasePresenter {
        void loadChannels();

        void selectChannel(String channelId);

        void loadFeedList(String needAd, int channelType, int num);

        void reportAction(String action);
    }

    public interface FeedView {
        void showChannels(List<? extends FeedChannelEntity> channelData);

        void showError();

        void onLoadComplete();
    }
}
