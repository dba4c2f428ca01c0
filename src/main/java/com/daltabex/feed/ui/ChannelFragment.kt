/*
 * Shows one channel's news in a RecyclerView and serves as the view for NewsPresenter. The channel
 * comes from the arguments each time the fragment becomes visible to the user, and the first load
 * runs only while the adapter is empty. Swipe-to-refresh, endless scrolling and the two reload
 * controls all go back through the presenter, whose callbacks append items or switch the loading
 * and error layouts. The adapter shares its AdRenderer with a removal listener that deletes
 * matching rows.
 */
package com.daltabex.feed.ui

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.daltabex.feed.FeedDetailActivity
import com.daltabex.feed.R
import com.daltabex.feed.ad.AdFilter
import com.daltabex.feed.ad.AdRenderer
import com.daltabex.feed.adapter.NewsAdapter
import com.daltabex.feed.channel.FeedSdk
import com.daltabex.feed.entity.BaseEntity
import com.daltabex.feed.entity.FeedChannelEntity
import com.daltabex.feed.entity.FeedNewsEntity
import com.daltabex.feed.presenter.NewsItem
import com.daltabex.feed.presenter.NewsListContract
import com.daltabex.feed.presenter.NewsPresenter
import com.daltabex.feed.support.EndlessScrollListener
import com.daltabex.feedad.manager.FeedAdImpl

class ChannelFragment : FeedBaseFragment(), NewsListContract.NewsListView {
    private val presenter = NewsPresenter(this, FeedSdk.getInstance())
    private val adSource: AdRenderer<BaseEntity> = FeedAdImpl()
    private val adapter = NewsAdapter(adSource)

    // The views of frg_news, looked up in this fragment's view.
    private val rlNews get() = findCachedView(R.id.rlNews) as RecyclerView
    private val splRefresh get() = findCachedView(R.id.splRefresh) as SwipeRefreshLayout?
    private val btnNewsReload get() = findCachedView(R.id.btnNewsReload) as View
    private val ivNewsError get() = findCachedView(R.id.ivNewsError) as ImageView
    private val layout_new_loading get() = findCachedView(R.id.layout_new_loading) as View
    private val layout_new_error get() = findCachedView(R.id.layout_new_error) as View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.frg_news, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        rlNews.setAdapter(adapter)

        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rlNews.setLayoutManager(layoutManager)
        showLoadingView()
        // A refresh empties the list first, so the presenter's showEmpty call finds no items and
        // brings back the loading layout.
        splRefresh!!.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                adapter.items.clear()
                adapter.notifyDataSetChanged()
                presenter.refresh()
            }
        })
        rlNews.addOnScrollListener(object : EndlessScrollListener() {
            override fun loadMore(currentPage: Int, totalItemCount: Int) {
                // The isLoadingMore check stops a second page request while one is pending;
                // showNews calls hideLoadingMore once a page arrives.
                if (!adapter.isLoadingMore) {
                    adapter.showLoadingMore()
                    presenter.loadNews()
                }
            }
        })
        btnNewsReload.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onReload(v)
            }
        })
        ivNewsError.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onReload(v)
            }
        })
        adapter.setOnItemClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                // Rows carry their FeedNewsEntity in the view tag, and a tap on a view with any
                // other tag does nothing.
                if (v != null && v.tag is FeedNewsEntity) {
                    v.tag.let {
                        val item = v.tag as FeedNewsEntity
                        FeedDetailActivity.Companion.start(activity!!, item)
                        presenter.onNewsItemClick(item)
                    }
                }
            }
        })

        rlNews.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))

        observeAds(adSource)
    }

    private fun observeAds(adRenderer: AdRenderer<BaseEntity>) {
        adRenderer.addRemoveListener(object : AdFilter<BaseEntity> {
            override fun shouldRemove(baseEntity: BaseEntity?): Boolean {
                // The loop runs over a copy, so removing from adapter.items does not disturb it.
                // Only the first row whose entity equals the given one is removed, and true
                // reports the match to the renderer; an entity not in the list returns false.
                for (item in adapter.items.toList()) {
                    if (item.entity == baseEntity) {
                        val i = adapter.items.indexOf(item)
                        adapter.items.removeAt(i)
                        adapter.notifyItemRemoved(i)
                        return true
                    }
                }
                return false
            }
        })
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // This throws if the arguments or the parcelable entry are missing, and the channel is
            // set again on every visible switch.
            val channelEntity = arguments!!.getParcelable<FeedChannelEntity>("-01nb7y8czvvg")!!
            presenter.setChannel(channelEntity)
            // Returning to a tab that already has items keeps those items and the current page
            // instead of reloading.
            if(adapter.items.isEmpty()) {
                presenter.loadNews()
            }
        }
    }

    private fun hideLoadingAndError() {
        // Layout changes are skipped while the fragment is not shown, for example when a reply
        // arrives after the user left.
        if (isVisible) {
            layout_new_loading.visibility = View.GONE
            layout_new_error.visibility = View.GONE
        }
    }

    override fun showNews(newsData: List<NewsItem>) {
        hideLoadingAndError()
        adapter.hideLoadingMore()
        // Items are appended, so each page extends the list; the swipe refresh clears the list
        // before page 1 is requested again.
        adapter.items.addAll(newsData)
        adapter.notifyDataSetChanged()
    }

    override fun showError() {
        hideLoadingAndError()
        if (isVisible) {
            layout_new_error.visibility = View.VISIBLE
            // An error also empties the list, so the next loadNews counts as a first load and
            // shows the loading layout again.
            adapter.items.clear()
            adapter.notifyDataSetChanged()
        }
    }

    override fun showLoading() {
        // This stops the swipe-refresh spinner and is called from the presenter's onComplete.
        splRefresh?.isRefreshing = false
    }

    override fun showEmpty() {
        if (isVisible) {
            if (adapter.items.isEmpty()) {
                hideLoadingAndError()
                showLoadingView()
            }
        }
    }

    private fun showLoadingView() {
        layout_new_loading.visibility = View.VISIBLE
    }

    /**
     * Both reload controls use this path, which restarts at page 1 for the current channel.
     */
    private fun onReload(v: View) {
        presenter.resetPage()
        presenter.loadNews()
    }

    companion object {
    }
}
