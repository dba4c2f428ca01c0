/*
 * Fetches pages of news for the selected channel through EventTracker, wraps each entity in a
 * NewsItem with an adapter view type, and hands the list to the view. setChannel must come before
 * loadNews, otherwise the view only gets showError. The page counter is shared state: each
 * non-empty reply advances it and resetPage or refresh return it to 1, so repeated loadNews calls
 * walk forward through the pages.
 */
package com.daltabex.feed.presenter

import com.daltabex.feed.channel.EventTracker
import com.daltabex.feed.channel.FeedCallback
import com.daltabex.feed.entity.BaseEntity
import com.daltabex.feed.entity.FeedChannelEntity
import com.daltabex.feed.entity.FeedNewsEntity

class NewsPresenter(val view: NewsListContract.NewsListView, private val apiWrapper: EventTracker) {

    private var channel: FeedChannelEntity? = null
    /**
     * This is the next page to request and starts at 1. An empty reply leaves it unchanged, so the
     * same page is asked for again.
     */
    private var page = 1

    fun setChannel(channelEntity: FeedChannelEntity) {
        this.channel = channelEntity
    }

    fun loadNews() {
        if (channel == null) {
            view.showError()
        }
        if (channel != null) {
            view.showEmpty()
            apiWrapper.loadNews(channel as FeedChannelEntity, page, object : FeedCallback<BaseEntity> {
                override fun onComplete() {
                    view.showLoading()
                }

                override fun onError(e: Exception) {
                    e.printStackTrace()
                    view.showError()
                }

                override fun onSuccess(result: List<BaseEntity>) {
                    val items =  mutableListOf<NewsItem>()
                    for(baseEntity: BaseEntity in result) {
                        val newsItem = NewsItem(baseEntity)
                        // adapter view type chosen by the number of images; non-news entries are ads
                        if(baseEntity.type == "msg") {
                            (baseEntity as FeedNewsEntity).let {
                                // Three or more images pick the first type, one or two the second
                                // and none the third; the last isEmpty check holds whenever it is
                                // reached.
                                if (it.imageUrls.size >= 3) {
                                    newsItem.viewType = 87102346
                                } else if (it.imageUrls.isNotEmpty()) {
                                    newsItem.viewType = 10278
                                } else if (it.imageUrls.isEmpty()) {
                                    newsItem.viewType = 597819013
                                }
                            }
                        } else {
                            newsItem.viewType = 98016290
                        }
                        items.add(newsItem)
                    }
                    // For example, a first reply with 10 entities moves page from 1 to 2, while an
                    // empty reply keeps 1 and still passes the empty list to showNews.
                    if(items.isNotEmpty()) {
                        page++;
                    }
                    view.showNews(items)
                }

            })
        }
    }
	
	fun onNewsItemClick(newsEntity: FeedNewsEntity) {
		
	}
    /**
     * The event is reported only when a channel is set; with no channel the reload ends in
     * showError.
     */
    fun refresh() {
        channel?.let {
            apiWrapper.reportWithDetail("refresh", it.channelId)
        }
        resetPage()
        loadNews()
    }

    fun resetPage() {
        this.page = 1
    }

}
