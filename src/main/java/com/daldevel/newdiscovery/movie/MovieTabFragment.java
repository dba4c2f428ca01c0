/*
 * Shows the movie list for one tab, whose id and name come from the arguments read in onAttach.
 * All loading goes through loadMovies. It runs only after onViewCreated sets ready, and only while
 * the page is visible to the user. It keeps one request in flight with the loading flag, waits one
 * second on the main thread and then fetches the tab's items. The same method serves the first
 * load, pull-to-refresh and load-more, choosing which placeholders to show and whether to replace
 * or append the results. Scroll movement is summed and reported to a ScrollListener, and stop,
 * pause and resume are forwarded to the adapter's visible rows.
 */
package com.daldevel.newdiscovery.movie;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamevo.api.APIError;
import com.quamevo.api.Api;
import com.quamevo.api.Callback;
import com.quamevo.api.moives.MVItem;
import com.daldevel.newdiscovery.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public final class MovieTabFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    interface ScrollListener {
        void onListScrolled(int offset, int dy);
    }

    /**
     * visibleToUser follows setUserVisibleHint; ready becomes true once the views exist; loading
     * is true from the start of a request until its callback; initialized is cleared by the first
     * scroll event with a dy of 0.
     */
    private boolean visibleToUser, initialized, loading, ready;
    private String movieTabId, tabName;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView errorView;
    private ContentLoadingProgressBar progressBar;
    private MovieListAdapter adapter;

    /**
     * Running sum of every dy received, handed to the listener as the offset.
     */
    private int scrollOffset;
    private ScrollListener listener;

    /**
     * Bound to the main looper, so the delayed fetch always starts on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * hidden set to true pauses the visible rows and false resumes them; before onViewCreated the
     * adapter is null and the call does nothing.
     */
    final void onVisibilityChanged(boolean hidden) {
        if (adapter != null) {
            if (hidden) {
                adapter.pauseVisibleItems(recyclerView);

            } else {
                adapter.resumeVisibleItems(recyclerView);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Arguments must be set before attach, as MovieFragment's pager adapter does, under the
        // same keys it writes.
        movieTabId = getArguments().getString("4B07D75CBDD8362A");
        tabName = getArguments().getString("D7422D6F8DEFDC14");
    }

    final void setScrollListener(ScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager may call this before the view exists. loadMovies then does nothing because
        // ready is still false, and onViewCreated starts the first load itself. When the page
        // becomes hidden, the call stops its visible rows.
        visibleToUser = isVisibleToUser;
        loadMovies(false, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.movie_tab_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.movie_refresh);
        refreshLayout.setOnRefreshListener(this);

        errorView = (TextView) view.findViewById(R.id.movie_error);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadMovies(false, false);
            }
        });
        progressBar = (ContentLoadingProgressBar) view.findViewById(R.id.movie_progress);

        recyclerView = (RecyclerView) view.findViewById(R.id.movie_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MovieListAdapter(getActivity(), movieTabId);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // initialized stays true only from onViewCreated until the first scroll callback
                // with dy of 0, such as one raised after a layout pass.
                if (initialized && dy == 0) {
                    initialized = false;
                }
                scrollOffset += dy;
                if (null != listener) listener.onListScrolled(scrollOffset, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int vCount = manager.getChildCount();
                int tCount = manager.getItemCount();
                int lastPosition = manager.findLastVisibleItemPosition();
                // Loads more once scrolling settles with the last visible row among the final two.
                // With 20 items, resting at position 18 or 19 triggers it; the loading flag blocks
                // repeat triggers.
                if (!loading && vCount > 0 && newState == RecyclerView.SCROLL_STATE_IDLE && lastPosition >= (tCount - 2)) {
                    loadMovies(false, true);
                }
            }
        });
        // Both flags are set before the first loadMovies call so that call can actually run.
        initialized = true;
        ready = true;
        MobclickAgent.onEvent(getActivity(), "MOVIE_INFLOW_CLICK", tabName);
        loadMovies(false, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Visible rows resume and pause together with the fragment; both methods rely on
        // onViewCreated having created the adapter.
        adapter.resumeVisibleItems(recyclerView);
    }

    @Override
    public void onPause() {
        super.onPause();
        adapter.pauseVisibleItems(recyclerView);
    }

    /**
     * The flags choose the mode. With neither set it is a first load with a full-screen spinner;
     * isRefresh keeps the list visible under the pull indicator; loadMore adds the placeholder
     * row. When the page is not visible, the visible rows are stopped instead of loading.
     */
    private void loadMovies(final boolean isRefresh, final boolean loadMore) {
        if (ready) {
            if (!visibleToUser) {
                adapter.stopVisibleItems(recyclerView);
            } else if (!loading) {
                // Set before the one-second wait, so any trigger during the delay or the request
                // is dropped.
                loading = true;
                if (!loadMore) {
                    if (!isRefresh) {
                        errorView.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.GONE);
                        progressBar.show();
                    }
                } else {
                    MobclickAgent.onEvent(getActivity(), "MOVIE_INFLOW_LOAD_MORE", tabName);
                    adapter.showLoadMore();
                }
                // Every mode waits 1000 ms and then fetches with the same arguments, the tab id
                // and null.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Api.movies(getActivity()).fetchMVMovies(movieTabId, null, new Callback<List<MVItem>>() {
                            @Override
                            public void onFinish(boolean success, List<MVItem> data, APIError error, Object group) {
                                if (isRefresh && refreshLayout.isRefreshing()) {
                                    refreshLayout.setRefreshing(false);
                                }
                                progressBar.hide();
                                // The placeholder is removed before any append, because
                                // hideLoadMore drops the last entry and must find the null row
                                // there.
                                if (loadMore) adapter.hideLoadMore();
                                if (success) {
                                    errorView.setVisibility(View.GONE);
                                    refreshLayout.setVisibility(View.VISIBLE);
                                    if (loadMore) {
                                        adapter.appendItems(data);
                                    } else {
                                        adapter.setItems(data);
                                    }
                                } else if (!isRefresh && !loadMore) {
                                    errorView.setVisibility(View.VISIBLE);
                                    refreshLayout.setVisibility(View.GONE);
                                }
                                // Cleared in every outcome so that the next trigger can run.
                                loading = false;
                            }
                        });
                    }
                }, 1000);
            } else if (isRefresh && refreshLayout.isRefreshing()) {
                // A load is already running, so this refresh is dropped.
                refreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void onRefresh() {
        MobclickAgent.onEvent(getActivity(), "MOVIE_INFLOW_REFRESH", tabName);
        // Refresh mode keeps the list on screen and relies on the SwipeRefreshLayout indicator
        // instead of the progress bar.
        loadMovies(true, false);
    }
}
