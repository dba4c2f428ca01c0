/*
 * Backs a ViewPager with one ChannelFragment per entry in the channel list, and titles each page
 * with the channel's name. Callers fill the list through getChannels. When the pager sets its
 * current page and the list is not empty, the channel at that page is passed to the registered
 * listener.
 */
package com.daltabex.feed.adapter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.daltabex.feed.entity.FeedChannelEntity;
import com.daltabex.feed.ui.ChannelFragment;

import java.util.ArrayList;
import java.util.List;

public final class ChannelPagerAdapter extends FragmentStatePagerAdapter {

    private OnChannelListener listener;
    private final List<FeedChannelEntity> channels = new ArrayList();

    public ChannelPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    /**
     * Returns the live list, not a copy; the page count is read from it, so after changing it call
     * notifyDataSetChanged.
     */
    public final List<FeedChannelEntity> getChannels() {
        return channels;
    }

    /**
     * A new fragment is built on each call, with the channel at this position stored as a
     * Parcelable argument.
     */
    public Fragment getItem(int position) {
        ChannelFragment fragment = new ChannelFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("-01nb7y8czvvg", channels.get(position));
        fragment.setArguments(bundle);

        return fragment;
    }

    public int getCount() {
        return channels.size();
    }

    public CharSequence getPageTitle(int position) {
        String title = channels.get(position).getName();
        return title;
    }

    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);

        // Keeps channels.get from running on an empty list.
        if ((channels.isEmpty() ^ true)) {
            OnChannelListener channelListener = listener;
            if (channelListener != null) channelListener.onChannelSelected(channels.get(position));
        }
    }

    public final void setChannelListener(@NonNull OnChannelListener onChannelListen) {
        listener = onChannelListen;
    }
}
