/*
 * Hosts up to three tabs in a RadioGroup: a news feed, a movie list and an app store. Each one is
 * a child fragment that is created on first selection and afterwards only hidden or shown.
 * Arguments pick the visible tabs and the start tab, but the movie tab is forced off. Two
 * ValueAnimators move the tab bar vertically. Movie scroll callbacks and the back key start them,
 * and animState records whether the bar is moved away (1) or back home (0). A local broadcast
 * receiver, registered in onCreate and removed in onDestroy, opens ad links in ChaferBrowser.
 */
package com.daldevel.ui.impl.discover;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.oblevex.store.common.StoreCallback;
import com.daltabex.feed.ui.FeedFragment;
import com.quamevo.brazen.BrazenConfig;
import com.quamevo.chafer.ChaferBrowser;
import com.quamevo.chafer.ChaferFragment;
import com.st.storelib.view.home.fragment.HomeAppFragment;
import com.daldevel.newdiscovery.DiscoverFragment.ScrollListener;
import com.daldevel.newdiscovery.movie.MovieFragment;
import com.daldevel.ui.R;

public class DiscoverFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, StoreCallback.Listener, ChaferFragment.OnMovieListScrollListener, MovieFragment.MovieScrollCallback {

    private int discoverType;
    private boolean showNews = true;
    private boolean showMovie = false;
    private boolean showApp = true;
    private RadioGroup tabGroup;
    private RadioButton newsTab, videoTab, appTab;
    private FeedFragment newsFragment;
    private MovieFragment videoFragment;
    private HomeAppFragment storeFragment;
    private FragmentManager childFragmentManager;
    private ScrollListener scrollListener;
    private int animState = 0;
    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;
    private SharedPreferences prefs;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            discoverType = getArguments().getInt("newDiscover");
            showNews = getArguments().getBoolean("discover_new", true);
            showMovie = getArguments().getBoolean("discover_movie", false);
            showApp = getArguments().getBoolean("discover_app", true);
        }

        // Movie is forced off after the arguments are read, and a request for tab 1 falls back to
        // news.
        showMovie = false;
        if (discoverType == 1) discoverType = 0;
    }

    /**
     * True when exactly one tab is enabled; no tab or several tabs gives false.
     */
    private boolean isSingleTab() {
        return ((showNews && !showMovie && !showApp) ||
                (!showNews && !showMovie && showApp) ||
                (!showNews && showMovie && !showApp));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        childFragmentManager = getChildFragmentManager();
        // This is a static flag on BrazenConfig, so it stays set for the whole process.
        BrazenConfig.discoverMode = true;
        prefs = getActivity().getSharedPreferences("DISCOVER", Context.MODE_PRIVATE);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.daldevel.newdiscovery.ACTION_OPEN_INNER_BROWSER");
        // The receiver field is initialised with the instance, before onCreate runs, so it is
        // never null here.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(openBrowserReceiver, intentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chafer_all_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        tabGroup = view.findViewById(R.id.discover_tab_rg);
        newsTab = view.findViewById(R.id.discover_tab_version_news);
        videoTab = view.findViewById(R.id.discover_tab_version_video);
        appTab = view.findViewById(R.id.discover_tab_version_app);
        if (!showNews) {
            Log.e("tabdev", "onViewCreated: isShow_NEW = false");
            newsTab.setVisibility(View.GONE);
        }
        if (!showMovie) {
            Log.e("tabdev", "onViewCreated: isShow_MOVIE = false");
            videoTab.setVisibility(View.GONE);
        }
        if (!showApp) {
            Log.e("tabdev", "onViewCreated: isShow_APP = false");
            appTab.setVisibility(View.GONE);
        }
        if (this.isSingleTab()) {
            Log.e("tabdev", "onViewCreated: only one is true");
            tabGroup.setVisibility(View.GONE);
        }
        tabGroup.setOnCheckedChangeListener(this);
        // Posting waits until the bar has been laid out so getHeight is measured; until this runs
        // both animators are null. If the bar is GONE its height is 0 and both animators just move
        // between 0 and 0.
        tabGroup.post(new Runnable() {
            @Override
            public void run() {
                final int height = tabGroup.getHeight();
                Log.e("addev", "run: 底部按钮的高度 = " + height);
                // showAnimator moves the bar down by its full height over 300 ms and sets
                // animState to 1 at the end value; hideAnimator brings it back to 0 and resets
                // animState to 0.
                showAnimator = ValueAnimator.ofInt(0, height);
                showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (int) animation.getAnimatedValue();
                        tabGroup.setTranslationY(value);
                        if (value == height) {
                            animState = 1;
                        }
                    }
                });
                showAnimator.setDuration(300);
                hideAnimator = ValueAnimator.ofInt(height, 0);
                hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (int) animation.getAnimatedValue();
                        tabGroup.setTranslationY(value);
                        if (value == 0) {
                            animState = 0;
                        }
                    }
                });
                hideAnimator.setDuration(300);
            }
        });
        // The listener is set above first, so this check fires onCheckedChanged and adds the start
        // tab's fragment.
        tabGroup.check(getCheckedTabId());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-run on every resume so the root view holds focus again and keeps receiving key
        // events.
        setupBackKey();
    }

    private void setupBackKey() {
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;
                // Only key-down events count; key-up returns false.
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // animState only becomes 1 from a running animator, so hideAnimator exists
                    // here. The back press is consumed only when it starts the return; otherwise
                    // the activity handles it.
                    if (animState == 1) {
                        if (!hideAnimator.isStarted() && !hideAnimator.isRunning()) {
                            hideAnimator.start();
                            result = true;
                        }
                    }
                }
                return result;
            }
        });
    }

    private int getCheckedTabId() {
        int id;
        // 1 maps to the video tab, 2 to the app tab and any other value to news. onAttach has
        // already turned 1 into 0.
        switch (discoverType) {
            case 1:
                id = R.id.discover_tab_version_video;
                break;
            case 2:
                id = R.id.discover_tab_version_app;
                break;
            default:
                id = R.id.discover_tab_version_news;
                break;
        }
        return id;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentTransaction transaction;
        transaction = childFragmentManager.beginTransaction();
        // Every created fragment of an enabled tab is hidden before the selected one is shown, so
        // switching tabs keeps each fragment and its state.
        if (newsFragment != null && showNews) transaction.hide(newsFragment);
        if (videoFragment != null && showMovie) transaction.hide(videoFragment);
        if (storeFragment != null && showApp) transaction.hide(storeFragment);
        if (checkedId == R.id.discover_tab_version_news && showNews) {
            if (newsFragment == null) {
                newsFragment = new FeedFragment();
                transaction.add(R.id.discover_content_fl, newsFragment);
            }
            transaction.show(newsFragment);
        } else if (checkedId == R.id.discover_tab_version_video && showMovie) {
            if (videoFragment == null) {
                videoFragment = new MovieFragment();
                // setVisible is called on the MovieFragment class, not on this instance.
                MovieFragment.setVisible(true);
                videoFragment.setScrollCallback(this);
                transaction.add(R.id.discover_content_fl, videoFragment);
            }
            transaction.show(videoFragment);
        } else if (checkedId == R.id.discover_tab_version_app && showApp) {
            if (storeFragment == null) {
                storeFragment = new HomeAppFragment();
                Bundle bundle = new Bundle();
                //显示返回
                bundle.putBoolean("_back", false);
                //显示首页名字
                bundle.putString("_title", null);
                //显示首页icon
                bundle.putString("_home", null);
                bundle.putBoolean("_refresh", true);
                storeFragment.setArguments(bundle);
                transaction.add(R.id.discover_content_fl, storeFragment);
            }
            transaction.show(storeFragment);
        }
        // The transaction is committed asynchronously, so the fragment change shows on a later
        // frame.
        transaction.commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(openBrowserReceiver);
    }

    @Override
    public void onMovieListScrolled(int dx, int dy) {
        if (scrollListener != null) scrollListener.onScrolled(dx, dy);

        // A stop in dx or dy below -3 brings a moved bar back: dx 0, dy 5 with animState 1 starts
        // hideAnimator. |dx| of at least 10 with dy of at least 3 moves it away: dx 12, dy 5 with
        // animState 0 starts showAnimator. A running animator is never restarted.
        if (dx == 0 || dy < -3) {
            if (animState == 1) {
                if (!hideAnimator.isStarted() && !hideAnimator.isRunning()) {
                    hideAnimator.start();
                }
            }
        }

        if (Math.abs(dx) >= 10) {
            if (dy >= 3) {
                if (animState != 1) {
                    if (!showAnimator.isStarted() && !showAnimator.isRunning()) {
                        showAnimator.start();
                    }
                }
            }
        }
    }

    BroadcastReceiver openBrowserReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Other actions are ignored. A null or empty AD_URL opens nothing; any other address
            // goes to ChaferBrowser.
            if (intent.getAction().equals("com.daldevel.newdiscovery.ACTION_OPEN_INNER_BROWSER")) {
                Log.e("addev", "onReceive: 收到了非dinpLink的广告点击事件，需要使用内部浏览器打开");
                String url = intent.getStringExtra("AD_URL");
                Log.i("addev", "NewDiscoveryFragment--->onReceive: url = " + url);
                if (!TextUtils.isEmpty(url)) {
                    //使用内部浏览器打开
                    ChaferBrowser.open(context, url);
                }
            }
        }
    };
}
