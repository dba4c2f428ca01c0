/*
 * Hosts up to three discovery tabs (news, video and app) under a bottom RadioGroup and swaps their
 * child fragments in one container. Arguments read in onAttach choose the enabled tabs and the
 * first tab. onViewCreated hides the disabled buttons, builds the bar's two animators once layout
 * is done, and checks the first tab; that fires onCheckedChanged, which creates and shows the
 * matching fragment on first use. Scroll reports from the child fragments drive the animators, and
 * back presses can start the hide animator. A local broadcast receiver, registered in onCreate and
 * removed in onDestroy, opens advert URLs in the inner browser.
 */
package com.daldevel.newdiscovery;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.oblevex.store.ui.AppFragment;
import com.quamevo.brazen.BrazenConfig;
import com.quamevo.chafer.ChaferBrowser;
import com.quamevo.chafer.ChaferFragment;
import com.daldevel.newdiscovery.movie.MovieFragment;

public class DiscoverFragment extends Fragment implements RadioGroup.OnCheckedChangeListener,
        AppFragment.Listener, ChaferFragment.OnMovieListScrollListener, MovieFragment.MovieScrollCallback {

    private FragmentManager childFragmentManager;

    private ChaferFragment chaferFragment;
    private MovieFragment movieFragment;
    private AppFragment appFragment;
    /**
     * Any value other than 1 or 2 opens the news tab when it is enabled, including when no
     * arguments were given.
     */
    private int discoverType;//选中的选项卡。1:视频, 2:应用, 其余:新闻
    /**
     * Without arguments all three flags stay false, because the getBoolean defaults apply only
     * when a Bundle is present.
     */
    private boolean showNews, showMovie, showApp;

    private RadioGroup tabGroup;
    private RadioButton newsTab;
    private RadioButton videoTab;
    private RadioButton appTab;
    private ScrollListener scrollListener;//移动监听

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            discoverType = getArguments().getInt("newDiscover");
            showNews = getArguments().getBoolean("discover_new", true);
            showMovie = getArguments().getBoolean("discover_movie", false);
            showApp = getArguments().getBoolean("discover_app", true);
        }
        // This overrides the argument, so the video button is hidden and the video fragment is
        // never created, whatever the arguments say.
        showMovie = false;
    }

    /**
     * True when exactly one flag is set. With showMovie forced false, that means news alone or app
     * alone.
     */
    private boolean onlyOneTabShown() {
        return (showNews && !showMovie && !showApp) || (!showNews && !showMovie && showApp) ||
                (!showNews && showMovie && !showApp);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        childFragmentManager = getChildFragmentManager();
        BrazenConfig.discoverMode = true;
        prefs = getActivity().getSharedPreferences("DISCOVER", Context.MODE_PRIVATE);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.daldevel.newdiscovery.ACTION_OPEN_INNER_BROWSER");
        // Uses the fragment's context; onDestroy unregisters with the same manager so the receiver
        // does not outlive the fragment.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, intentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chafer_all_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        tabGroup = (RadioGroup) view.findViewById(R.id.discover_tab_rg);
        newsTab = (RadioButton) view.findViewById(R.id.discover_tab_version_news);
        videoTab = (RadioButton) view.findViewById(R.id.discover_tab_version_video);
        appTab = (RadioButton) view.findViewById(R.id.discover_tab_version_app);

        if (!showNews) {
            Log.e("liming", "onViewCreated: isShow_NEW = false");
            newsTab.setVisibility(View.GONE);
        }

        if (!showMovie) {
            Log.e("liming", "onViewCreated: isShow_MOVIE = false");
            videoTab.setVisibility(View.GONE);
        }

        if (!showApp) {
            Log.e("liming", "onViewCreated: isShow_APP = false");
            appTab.setVisibility(View.GONE);
        }

        // With a single tab left there is nothing to switch between, so the whole bar is hidden.
        if (onlyOneTabShown()) {
            Log.e("liming", "onViewCreated: only one is true");
            tabGroup.setVisibility(View.GONE);
        }

        tabGroup.setOnCheckedChangeListener(this);

        //底部按钮radioGroup显隐动画
        tabGroup.post(new Runnable() {
            @Override
            public void run() {
                // Posting defers this until after layout, so getHeight returns the measured height
                // rather than 0; the animators exist only after this runs.
                int height = tabGroup.getHeight();
                Log.e("wlq", "run: 底部按钮的高度 = " + height);

                //显隐radioGroup属性动画
                showAnimator = ValueAnimator.ofInt(0, height);
                // Moves the bar from its laid-out position down by its full height over 300 ms;
                // tabState becomes TAB_SHOW only when a frame equals that height, for example 150
                // at the end of a 0 to 150 run.
                showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int translationY = (int) animation.getAnimatedValue();
                        tabGroup.setTranslationY(translationY);
                        if (translationY == height) {
                            tabState = TAB_SHOW;
                        }
                    }
                });
                showAnimator.setDuration(300);

                hideAnimator = ValueAnimator.ofInt(height, 0);
                // Reverse motion, back to translation 0; TAB_HIDDEN is set only on the frame that
                // reaches 0.
                hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int translationY = (int) animation.getAnimatedValue();
                        tabGroup.setTranslationY(translationY);
                        if (translationY == 0) {
                            tabState = TAB_HIDDEN;
                        }
                    }
                });
                hideAnimator.setDuration(300);
            }
        });

        // Falls back to the app tab when news was asked for but is disabled. For example,
        // discoverType 0 with showNews false and showApp true checks the app tab.
        int checkId = selectedTabId();
        if (checkId == R.id.discover_tab_version_news && !showNews && showApp) {
            checkId = R.id.discover_tab_version_app;
        }
        tabGroup.check(checkId);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the key listener and focus on every resume, so back presses reach this view
        // after returning from elsewhere.
        setupBackKey();
    }

    private static final int TAB_SHOW = 1;//底部的选项卡
    private static final int TAB_HIDDEN = 0;
    private SharedPreferences prefs;

    private void setupBackKey() {
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    // While tabState is TAB_SHOW and the hide animation is idle, back starts it
                    // and consumes the event; otherwise it returns false so the host handles back.
                    if (tabState == TAB_SHOW && !hideAnimator.isStarted() && !hideAnimator.isRunning()) {
                        hideAnimator.start();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Turns discoverType into a button id: 1 gives video, 2 gives app, and any other value gives
     * news.
     */
    private int selectedTabId() {
        int ret;
        switch (discoverType) {
            case 1:
                ret = R.id.discover_tab_version_video;
                break;
            case 2:
                ret = R.id.discover_tab_version_app;
                break;
            default:
                ret = R.id.discover_tab_version_news;
        }
        return ret;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Hides every created fragment of an enabled tab, then creates the selected one on first
        // use and shows it, all in one transaction, so after commit only the selected one is
        // visible. An id whose tab is disabled just hides everything.
        FragmentTransaction ft = childFragmentManager.beginTransaction();

        //隐藏已经创建的fragment
        if (chaferFragment != null && showNews) {
            ft.hide(chaferFragment);
        }
        if (movieFragment != null && showMovie) {
            ft.hide(movieFragment);
        }
        if (appFragment != null && showApp) {
            ft.hide(appFragment);
        }

        if (checkedId == R.id.discover_tab_version_news && showNews) {
            if (chaferFragment == null) {//没有创建就创建
                chaferFragment = new ChaferFragment();
                chaferFragment.setOnMovieListScrollListener(DiscoverFragment.this);//设置移动监听
                ChaferFragment.logout(true);
                Bundle bundle = new Bundle();
                bundle.putBoolean("KEY_HAS_SEARCH", false);
                chaferFragment.setArguments(bundle);
                ft.add(R.id.discover_content_fl, chaferFragment);
            }
            ft.show(chaferFragment);//显示chaferFragment
        } else if (checkedId == R.id.discover_tab_version_video && showMovie) {
            if (movieFragment == null) {
                movieFragment = new MovieFragment();
                MovieFragment.setVisible(true);
                movieFragment.setScrollCallback(this);
                ft.add(R.id.discover_content_fl, movieFragment);
            }
            ft.show(movieFragment);
        } else if (checkedId == R.id.discover_tab_version_app && showApp) {
            if (appFragment == null) {
                appFragment = new AppFragment();
                appFragment.setListener(this);
                ft.add(R.id.discover_content_fl, appFragment);
            }
            ft.show(appFragment);
        }

        //提交
        ft.commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration made in onCreate.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    }

    @Override
    public void onMovieListScrolled(int x, int y) {

        // Passes the raw values on, before the animation logic, when a listener has been set.
        if (scrollListener != null) {
            scrollListener.onScrolled(x, y);
        }

        //显隐动画
        if (x == 0 || y < -3) {
            if (tabState == TAB_SHOW) {
                if (hideAnimator.isStarted() || hideAnimator.isRunning()) {
                    return;
                }
                hideAnimator.start();
            }
        }

        // Shows when |x| is at least 10 and y is at least 3, unless tabState is already TAB_SHOW.
        // For example, x -12 and y 4 from TAB_HIDDEN starts showAnimator, if it is not already
        // running.
        if (Math.abs(x) >= 10 && y >= 3) {
            if (tabState != TAB_SHOW) {
                if (!showAnimator.isStarted() && !showAnimator.isRunning()) {
                    showAnimator.start();
                }
            }
        }

    }

    /**
     * Would receive each scroll report handed to onMovieListScrolled; nothing in this class sets
     * it.
     */
    public interface ScrollListener {
        void onScrolled(int dx, int dy);
    }

    /**
     * Starts at 0, which equals TAB_HIDDEN, and changes only on an animator's final frame, so it
     * lags behind a running animation.
     */
    private int tabState;//选项卡状态
    private ValueAnimator showAnimator;//选项卡下移动画
    private ValueAnimator hideAnimator;//选项卡上移动画

    /**
     * Opens an advert's address ("AD_URL") in the inner browser.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String url = intent.getStringExtra("AD_URL");
            // Broadcasts with a null or empty AD_URL extra are ignored.
            if (!TextUtils.isEmpty(url)) {
                ChaferBrowser.open(context, url);
            }
        }
    };


}
