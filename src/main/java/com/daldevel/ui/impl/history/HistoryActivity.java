/*
 * Runs the history screen: a fixed tab strip over a ViewPager of fragments that a TabListener
 * supplies, a toolbar with back navigation and two select-all check boxes, and a Brazen ad view
 * fed by an asynchronous ad fetch. The listener adds pages through addFragment and is told about
 * loading, tab switches and back presses. displayFragment follows the page on screen: it starts as
 * the first fragment added and changes in onPageSelected. onCreate calls onViewDidLoad only if a
 * listener is already set at that point, and the page change listener is registered after that
 * call.
 */
package com.daldevel.ui.impl.history;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.quamevo.api.APIError;
import com.quamevo.api.Api;
import com.quamevo.api.Callback;
import com.quamevo.api.common.ADData;
import com.quamevo.brazen.Brazen;
import com.daldevel.ui.R;
import com.daldevel.ui.base.ViewListener;
import com.daldevel.ui.files.TabView;
import com.daldevel.ui.core.BaseAppCompatActivity;
import com.daldevel.view.compat.CheckBoxCompat;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends BaseAppCompatActivity implements ViewPager.OnPageChangeListener, TabView {

    private ViewPager viewPager;
    private HistoryPagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    private Toolbar toolbar;
    private TextView titleView;
    private Brazen brazen;
    /**
     * Holds the last ad data fetched successfully; if the fetch fails or has not returned, it is
     * null when onDestroy passes it to release.
     */
    private ADData adData;
    /**
     * 全选
     */
    public CheckBoxCompat mSentCheckAll, mReceivedCheckAll;
    /**
     * Receives load, tab, back and view-listener calls; each call is skipped while it is null.
     */
    public TabView.TabListener mViewListener;
    /**
     * The fragment currently on screen: it is set by the first addFragment and replaced on every
     * page selection.
     */
    public Fragment displayFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        pagerAdapter = new HistoryPagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.fragment_pager);
        viewPager.setAdapter(pagerAdapter);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // Fixed mode gives every tab an equal share of the strip's width, with no scrolling.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        brazen = (Brazen) findViewById(R.id.brazen);
        // On success, keeps the data for release in onDestroy and resets the ad view before
        // loading it; on failure, nothing changes.
        Api.common(this).fetchADData("history", null, null, new Callback<ADData>() {
            @Override
            public void onFinish(boolean success, ADData ret, APIError err, Object tag) {
                if (success) {
                    adData = ret;
                    brazen.reset();
                    brazen.load(ret);
                }
            }
        });
        initToolbar();
        setupInteraction();
        if (mViewListener != null) {
            mViewListener.onViewDidLoad(this);
        }
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        brazen.release(adData);
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.tb);
        mSentCheckAll = (CheckBoxCompat) toolbar.findViewById(R.id.check_box_sent);
        mReceivedCheckAll = (CheckBoxCompat) toolbar.findViewById(R.id.check_box_received);
        setSupportActionBar(toolbar);
        titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        titleView.setText(R.string.history);
        // The built-in title is hidden because the custom toolbar_title view shows it.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_back_tool_bar);
        final AppCompatActivity activity = this;
        // The toolbar arrow goes through onBackPressed, so it reaches the listener just as the
        // system back key does.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }

    @Override
    public void addFragment(String title, Fragment fragment) {
        pagerAdapter.fragments.add(fragment);
        pagerAdapter.titles.add(title);
        // Appends a page; setupWithViewPager then rebuilds the tabs from the titles, and the
        // offscreen limit keeps every page alive.
        pagerAdapter.notifyDataSetChanged();
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        // Only the first fragment added becomes the initial display; later ones change it only
        // through page selection.
        if (displayFragment == null) {
            displayFragment = fragment;
        }
    }

    public void switchTitleDot(int index, boolean show) {

    }

    public void showPageByIndex(int index) {

    }

    @Override
    public void onBackPressed() {
        // The listener is told before super.onBackPressed() finishes the activity.
        if (mViewListener != null) {
            mViewListener.onBackPressed();
        }
        super.onBackPressed();
    }

    @Override
    public FragmentActivity getActivity() {
        // Gives TabView callers this activity itself.
        return this;
    }

    @Override
    public void setViewListener(ViewListener listener) {
        // The cast requires a TabListener; any other ViewListener throws ClassCastException.
        mViewListener = (TabListener) listener;

    }

    @Override
    public void setupInteraction() {

    }

    public void setTopChecked(boolean check) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (mViewListener != null) {
            // The listener gets the new index first; then displayFragment is read from the same
            // list that backs the pager, so the index is in range.
            mViewListener.onTabSelected(position);
        }
        displayFragment = pagerAdapter.fragments.get(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void showSentCheckBox(boolean show) {
        // GONE also frees the check box's space in the toolbar.
        mSentCheckAll.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showReceivedCheckBox(boolean show) {
        mReceivedCheckAll.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    class HistoryPagerAdapter extends FragmentPagerAdapter {

        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();

        public HistoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
