/*
 * Result listener; FeedSdk calls onComplete after either onSuccess or onError.
 */
package com.daltabex.feed.channel;

import java.util.List;

public interface FeedCallback<T> {
     void onSuccess(List<? extends T> contentList);
      void onComplete();
      void onError(Exception exception);
}
