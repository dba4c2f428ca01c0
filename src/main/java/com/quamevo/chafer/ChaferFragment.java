package com.quamevo.chafer;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quamevo.api.APIError;
import com.quamevo.api.Api;
import com.quamevo.api.Callback;
import com.quamevo.api.chafer.CFItem;
import com.quamevo.api.chafer.CFTab;

import java.util.ArrayList;
import java.util.List;

/**
 * The news feed: one ChaferTabFragment page per news tab, under a tab strip. Scrolling of the
 * pages is handed to the OnMovieListScrollListener; a tapped news item opens in ChaferBrowser.
 * Argument "KEY_HAS_SEARCH" (boolean) tells whether the host shows a search box.
 */
public class ChaferFragment extends Fragment {

    public static final String KEY_HAS_SEARCH = "KEY_HAS_SEARCH";

    public static boolean LOG = false;

    public static void logout(boolean log) {
        LOG = log;
    }

    public interface OnMovieListScrollListener {
        void onMovieListScrolled(int destY, int dy);
    }

    public interface OnItemClickListener {
        void onItemClicked(int position, CFItem data);
    }

    private OnMovieListScrollListener scrollListener;
    private final List<CFTab> tabs = new ArrayList<>();
    private ViewPager viewPager;

    public void setOnMovieListScrollListener(OnMovieListScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        TabLayout tabLayout = new TabLayout(getActivity());
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        root.addView(tabLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        viewPager = new ViewPager(getActivity());
        viewPager.setId(View.generateViewId());
        root.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        viewPager.setAdapter(new TabAdapter());
        tabLayout.setupWithViewPager(viewPager);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Api.chafer(getActivity()).fetchCFTabs(new Callback<List<CFTab>>() {
            @Override
            public void onFinish(boolean success, List<CFTab> data, APIError error, Object tag) {
                if (!success || data == null || getActivity() == null) {
                    return;
                }
                tabs.clear();
                tabs.addAll(data);
                viewPager.getAdapter().notifyDataSetChanged();
            }
        });
    }

    private class TabAdapter extends FragmentStatePagerAdapter {

        TabAdapter() {
            super(getChildFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            ChaferTabFragment page = new ChaferTabFragment();
            Bundle args = new Bundle();
            args.putParcelable(ChaferTabFragment.TAB, tabs.get(position));
            args.putInt(ChaferTabFragment.POS, position);
            page.setArguments(args);
            page.setOnMovieListScrollListener(new ChaferTabFragment.OnMovieListScrollListener() {
                @Override
                public void onMovieListScrolled(int destY, int dy) {
                    if (scrollListener != null) {
                        scrollListener.onMovieListScrolled(destY, dy);
                    }
                }
            });
            page.setOnNewsItemClickListener(new ChaferTabFragment.OnNewsItemClickListener() {
                @Override
                public void onNewsItemClicked(String url) {
                    ChaferBrowser.open(getActivity(), url);
                }
            });
            return page;
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).name;
        }
    }
}
