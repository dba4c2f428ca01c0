/*
 * Shows feed channels as tabs over a ViewPager, filled by a FeedPresenterImpl. Fragment arguments
 * choose what to load: with none set, the full channel list; otherwise an extra list for the given
 * needad, channel type and count. onActivityCreated wires the adapter, tabs, presenter, channel
 * listener and reload button. It must run before onStart, which loads the feed and starts the
 * presenter's session timer; onDestroyView stops it. The presenter's view callbacks switch between
 * the loading, error and content panels.
 */
package com.daltabex.feed.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.daltabex.feed.R;
import com.daltabex.feed.adapter.ChannelPagerAdapter;
import com.daltabex.feed.adapter.OnChannelListener;
import com.daltabex.feed.channel.EventTracker;
import com.daltabex.feed.channel.FeedSdk;
import com.daltabex.feed.entity.FeedChannelEntity;
import com.daltabex.feed.presenter.FeedContract;
import com.daltabex.feed.presenter.FeedPresenterImpl;

import java.util.HashMap;
import java.util.List;

public final class FeedFragment extends FeedBaseFragment implements FeedContract.FeedView {
    /**
     * The defaults "", 0 and 0 mean no extra-list arguments, so loadFeed then asks for the full
     * channel list.
     */
    private String needAd = "";
    private int channelType;
    private int num;
    private ChannelPagerAdapter channelAdapter;
    private FeedContract.FeedPresenter feedPresenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // These values are read here and again in onActivityCreated; missing keys fall back to
            // the same defaults.
            needAd = arguments.getString("needad", "");
            channelType = arguments.getInt("extra_channel", 0);
            num = arguments.getInt("extra_num", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        // With a null inflater the fragment gets no view, and every later findCachedView call
        // returns null.
        return inflater != null ? inflater.inflate(R.layout.frg_feed, container, false) : null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            needAd = arguments.getString("needad", "");
            channelType = arguments.getInt("extra_channel", 0);
            num = arguments.getInt("extra_num", 0);
        }

        FragmentManager fragmentManager = getChildFragmentManager();
        channelAdapter = new ChannelPagerAdapter(fragmentManager);
        // onCreateView has already run at this point, so these lookups find the inflated layout
        // through this class's cache.
        ViewPager vp = (ViewPager) findCachedView(R.id.vpFeed);
        vp.setAdapter((PagerAdapter) channelAdapter);
        ((TabLayout) findCachedView(R.id.tlFeed)).setupWithViewPager((ViewPager) findCachedView(R.id.vpFeed));
        FeedContract.FeedView feedView = this;
        EventTracker tracker = FeedSdk.getInstance();
        // The SDK instance is required; without it the fragment fails here, before the presenter
        // is built.
        if (tracker == null) {
            throw new NullPointerException();
        }

        feedPresenter = (FeedContract.FeedPresenter) (new FeedPresenterImpl(feedView, tracker));
        // Each page selection is forwarded as a channel id, so the presenter reports the click and
        // switches its per-channel timer.
        channelAdapter.setChannelListener(new OnChannelListener() {
            @Override
            public void onChannelSelected(FeedChannelEntity channelEntity) {
                FeedContract.FeedPresenter presenter = getPresenter(FeedFragment.this);
                String channelId = channelEntity.getChannelId();
                presenter.selectChannel(channelId);
            }
        });
        // Sent each time onActivityCreated runs, before any feed is loaded.
        feedPresenter.reportAction("app_up");
        ((Button) findCachedView(R.id.btnFeedReload)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                reload(FeedFragment.this);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, so returning to the fragment reloads the feed before the session
        // timer restarts.
        loadFeed();
        feedPresenter.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // super.onDestroyView has already cleared the cache through the overridden clearViews;
        // this call clears it again after the presenter has stopped.
        feedPresenter.stop();
        clearViews();
    }

    @Override
    public void showChannels(List<? extends FeedChannelEntity> channelData) {
        // Replaces the adapter's list in place rather than appending to it, so a reload shows only
        // the latest result.
        channelAdapter.getChannels().clear();
        channelAdapter.getChannels().addAll(channelData);
        channelAdapter.notifyDataSetChanged();
        hideStatus();
    }

    @Override
    public void showError() {
        // Hides the loading panel first, so only the error panel stays visible.
        hideStatus();
        ConstraintLayout clError = (ConstraintLayout) findCachedView(R.id.clChannelError);
        if (clError != null) {
            clError.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadComplete() {
    }

    private void loadFeed() {
        // Example: needad "", extra_channel 0 and extra_num 0 call loadChannels. extra_channel 3
        // on its own calls loadFeedList("", 3, 0).
        if ((TextUtils.isEmpty(needAd)) && (channelType == 0) && (num == 0)) {
            feedPresenter.loadChannels();
        } else {
            feedPresenter.loadFeedList(needAd, channelType, num);
        }

        // Clears any error panel, then shows the loading panel until a presenter callback hides
        // it.
        hideStatus();
        ConstraintLayout loadingView = (ConstraintLayout) findCachedView(R.id.clLoading);
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses this class's own map in place of the base cache; both lookup methods are overridden
     * together so they share one map.
     */
    @Override
    public void clearViews() {
        if (fragmentViewCache != null) {
            fragmentViewCache.clear();
        }
    }

    @Override
    public View findCachedView(int viewId) {
        if (fragmentViewCache == null) {
            fragmentViewCache = new HashMap();
        }
        View result = (View) fragmentViewCache.get(viewId);
        if (result == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }

            result = rootView.findViewById(viewId);
            fragmentViewCache.put(viewId, result);
        }
        return result;
    }

    private HashMap fragmentViewCache;

    private void hideStatus() {
        // Hides the loading and error panels; each lookup can return null once the view is gone,
        // hence the checks.
        ConstraintLayout statusView = (ConstraintLayout) findCachedView(R.id.clLoading);
        if (statusView != null) {
            statusView.setVisibility(View.GONE);
        }

        statusView = (ConstraintLayout) findCachedView(R.id.clChannelError);
        if (statusView != null) {
            statusView.setVisibility(View.GONE);
        }

        statusView = (ConstraintLayout) findCachedView(R.id.clChannelError);
        if (statusView != null) {
            statusView.setVisibility(View.GONE);
        }

    }

    /**
     * Static accessors let the anonymous listeners reach the presenter and loadFeed.
     */
    public static final FeedContract.FeedPresenter getPresenter(FeedFragment fragment) {
        return fragment.feedPresenter;
    }

    public static final void reload(FeedFragment fragment) {
        fragment.loadFeed();
    }
}
