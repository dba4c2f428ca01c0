/*
 * Hosts the movie section. When its view is created it fetches the list of movie tabs. On success
 * it puts one MovieTabFragment per tab into a ViewPager linked to a TabLayout; otherwise it shows
 * an error layout whose reload button repeats the fetch. Without an active network the request is
 * skipped and the error layout is shown at once. Scroll events from each tab fragment come back
 * through ScrollListener and go on to an optional MovieScrollCallback. Hide and show changes of
 * this fragment are passed through the pager adapter to every tab fragment it has created.
 */
package com.daldevel.newdiscovery.movie;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.quamevo.api.APIError;
import com.quamevo.api.Api;
import com.quamevo.api.Callback;
import com.quamevo.api.moives.MVTab;
import com.daldevel.newdiscovery.R;

import java.util.ArrayList;
import java.util.List;

public final class MovieFragment extends Fragment implements MovieTabFragment.ScrollListener {
    private ViewPager viewPager;
    private TabPagerAdapter adapter;
    private MovieScrollCallback scrollCallback;
    static boolean sVisible = false;
    private Button reloadButton;
    private FrameLayout errorLayout;
    private LinearLayout contentLayout;

    public static void setVisible(boolean visible) {
        sVisible = visible;
    }

    public final void setScrollCallback(MovieScrollCallback callback) {
        this.scrollCallback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Api.logout(true);
        return inflater.inflate(R.layout.movie_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.movie_tab);
        viewPager = (ViewPager) view.findViewById(R.id.movie_pager);
        reloadButton = (Button) view.findViewById(R.id.btn_reload);
        errorLayout = (FrameLayout) view.findViewById(R.id.layout_loadAndError);
        contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
        // TabLayout follows adapter changes on the pager, so linking it here, before any adapter
        // exists, lets the tabs appear once loadTabs sets one, titled by getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        loadTabs();

    }

    private void loadTabs() {
        if (isNetworkAvailable(getContext())) {
            // Each success builds a fresh adapter from the returned tab list, so a reload replaces
            // every tab page.
            Api.movies(getActivity()).fetchMVTabs(new Callback<List<MVTab>>() {
                @Override
                public void onFinish(boolean success, List<MVTab> data, APIError error, Object group) {
                    if (success) {
                        showContent();
                        adapter = new TabPagerAdapter(MovieFragment.this,
                                getChildFragmentManager(), data);
                        viewPager.setAdapter(adapter);
                    } else {
                        showError();
                    }
                }
            });
        } else {
            showError();
        }
    }

    private void showContent() {
        contentLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }

    private void showError() {
        contentLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        // The listener is set again on each error; a click reruns the whole of loadTabs, network
        // check included.
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadTabs();
            }
        });
    }

    /**
     * Returns true only when a context is given and the active network reports itself available; a
     * null context or no active network counts as offline.
     */
    public boolean isNetworkAvailable(Context activity) {
        if (activity != null) {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                return activeNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The hidden flag goes through unchanged: tab fragments pause their visible rows when it
        // is true and resume them when it is false.
        if (null != adapter) adapter.setPagesVisible(hidden);
    }

    @Override
    public void onListScrolled(int dx, int dy) {
        // The first argument is the tab's running vertical scroll total, not a horizontal delta,
        // because MovieTabFragment passes its scrollOffset there.
        if (null != scrollCallback) scrollCallback.onMovieListScrolled(dx, dy);
    }

    public interface MovieScrollCallback {
        void onMovieListScrolled(int offset, int dy);
    }

    private static final class TabPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Grows with every getItem call, so that setPagesVisible can reach each page fragment
         * created so far.
         */
        private final List<MovieTabFragment> fragments = new ArrayList<>();
        private final List<MVTab> tabs;
        private final MovieTabFragment.ScrollListener listener;

        private TabPagerAdapter(MovieTabFragment.ScrollListener listener, FragmentManager manager, List<MVTab> tabs) {
            super(manager);
            this.listener = listener;
            this.tabs = tabs;
        }

        @Override
        public Fragment getItem(int position) {
            MovieTabFragment fragment = new MovieTabFragment();
            // The tab id and name go in as arguments under fixed keys. MovieTabFragment.onAttach
            // reads the same keys back, so both sides must stay in step.
            Bundle bundle = new Bundle();
            bundle.putString("4B07D75CBDD8362A", tabs.get(position).id);
            bundle.putString("D7422D6F8DEFDC14", tabs.get(position).name);
            fragment.setArguments(bundle);
            fragment.setScrollListener(listener);
            fragments.add(fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).name;
        }

        private void setPagesVisible(boolean hidden) {
            for (MovieTabFragment fragment : fragments) {
                if (null != fragment) fragment.onVisibilityChanged(hidden);
            }
        }
    }
}
