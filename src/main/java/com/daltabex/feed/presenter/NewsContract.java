/*
 * News screen contract: a view with no methods, and a presenter taking channel ids and URLs.
 */
package com.daltabex.feed.presenter;

public final class NewsContract {
    public interface NewsView {

    }

    public interface NewsPresenter extends BasePresenter {
        void selectChannel(String channelId);

        void reportAction(String url);
    }
}
