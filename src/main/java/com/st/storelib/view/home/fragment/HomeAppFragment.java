/*
 * Shows a pull-to-refresh, paged list of apps and acts as the view half of a presenter pair.
 * onCreate reads the arguments and builds the presenter, and onCreateView wires the toolbar and
 * list, then attaches and starts it. The presenter then calls back into the show and append
 * methods. The refreshing and loadingMore flags are set by pull and scroll gestures and cleared
 * only in stopRefreshing, and while set they block a new page load. AppAdapter always adds one
 * footer row after the apps, and its loading and noMoreShown flags decide what that footer shows.
 */
package com.st.storelib.view.home.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.st.storelib.R;
import com.st.storelib.base.StoreLib;
import com.st.storelib.api.ActionCallback;
import com.st.storelib.model.app.AppInfo;
import com.st.storelib.util.StoreUtils;
import com.st.storelib.view.home.HomeView;
import com.st.storelib.view.home.ItemActionListener;

import java.util.List;

public class HomeAppFragment extends Fragment implements HomeView
{

    /**
     * Bound to the looper of the thread that constructs the fragment. Used to delay stopRefreshing
     * by one second after an empty page.
     */
    private Handler handler = new Handler();
    private boolean showBack;
    private String title;
    private String homeTag;
    /**
     * Gates both pull-to-refresh (see stopRefreshing) and scroll-triggered paging (see
     * onScrollStateChanged).
     */
    private boolean refreshEnabled;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private ProgressBar loadingView;
    private LinearLayout errorView;
    private ImageView errorImage;
    private TextView errorText;
    private AppAdapter adapter;
    /**
     * Together with loadingMore, this is set when a request starts and reset only by
     * stopRefreshing.
     */
    private boolean refreshing;
    private boolean loadingMore;
    private HomePresenter presenter;

    /**
     * The arguments use keys "_back", "_title", "_home" and "_refresh", which onCreate reads back.
     * Each call adds a new instance, so callers only call this when there is no saved state.
     */
    public static void show2(FragmentActivity activity, int containerId, boolean showBack, String title, boolean refresh, String home)
    {
        FragmentManager manager = activity.getSupportFragmentManager();
        HomeAppFragment fragment = new HomeAppFragment();
        Bundle args = new Bundle();
        args.putBoolean("_back", showBack);
        args.putString("_title", title);
        args.putString("_home", home);
        args.putBoolean("_refresh", refresh);
        fragment.setArguments(args);
        manager.beginTransaction().add(containerId, fragment, "HomeAppFragment").commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A retained instance is not recreated on configuration change, so onCreate and the
        // presenter it builds run once, while onCreateView runs for each new view.
        setRetainInstance(true);
        Bundle args = getArguments();
        if (args != null)
        {
            showBack = args.getBoolean("_back");
            title = args.getString("_title");
            homeTag = args.getString("_home");
            refreshEnabled = args.getBoolean("_refresh");
        }
        // Fully qualified because the simple name HomePresenter here resolves to the nested
        // interface inherited from HomeView.
        presenter = new com.st.storelib.mvp.home.HomePresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_store_home_list, container, false);
        initToolbar(view);
        initList(view);
        // Attaches before start, so the presenter already has a view when it first calls back.
        // onDestroyView detaches it again.
        presenter.attachView(this);
        presenter.start();
        return view;
    }

    private void initToolbar(View view)
    {    //ToolBar data
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.store_toolbar);
        // showBack picks both the icon and what a navigation tap does (see the click listener
        // below).
        if (showBack)
        {
            toolbar.setNavigationIcon(R.drawable.ic_action_navigation);
        }
        else
        {
            toolbar.setNavigationIcon(R.drawable.ic_action_account);
        }
        // 设置头名称Title
        TextView tv_title = (TextView) view.findViewById(R.id.home_title);
        // A null title hides the title text. initList also uses it to decide whether the search
        // bar is shown.
        if (title != null)
        {
            tv_title.setText(title);
        }
        else
        {
            tv_title.setVisibility(View.GONE);
        }
        //注册点击ToolBar事件
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (showBack)
                {
                    FragmentActivity activity = getActivity();
                    // getActivity is null once the fragment is detached, so the tap is then
                    // ignored.
                    if (activity != null)
                    {
                        activity.onBackPressed();
                    }
                }
                else
                {
                    if (presenter != null)
                    {
                        presenter.onNavigationClick();
                    }
                }
            }
        });
        //点击打开下载管理
        ImageView downloads = (ImageView) view.findViewById(R.id.home_dm);
        downloads.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                presenter.onDownloadManagerClick();
            }
        });
    }

    private void initList(View view)
    {
        recyclerView = (RecyclerView) view.findViewById(R.id.app_list_view);
        loadingView = (ProgressBar) view.findViewById(R.id.loading_view);
        errorView = (LinearLayout) view.findViewById(R.id.error_view);
        errorImage = (ImageView) view.findViewById(R.id.error_view_img);
        errorText = (TextView) view.findViewById(R.id.error_view_txt);
        errorView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                presenter.onErrorRetry();
            }
        });
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.refresh_view);
        swipeRefresh.setColorSchemeColors(Color.RED, Color.BLUE, Color.MAGENTA);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // Both flags are set before asking the presenter to refresh, which also stops
                // scroll paging until stopRefreshing clears them.
                if (!refreshing || !loadingMore)
                {
                    refreshing = true;
                    loadingMore = true;
                    presenter.onRefresh();
                }
            }
        });
        // Pull-to-refresh stays off until the first stopRefreshing, and after that only when
        // refreshEnabled is set.
        swipeRefresh.setEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                // Reports the fully or mostly shown rows to the presenter on every scroll step.
                if (recyclerView.getLayoutManager() != null)
                {
                    int lastPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    int firstPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    // Child views are indexed from the first visible row, so the last visible row
                    // is child (last - first).
                    View view = recyclerView.getChildAt(lastPosition - firstPosition);
                    int viewHeight = view.getHeight();
                    int deltaHeight = recyclerView.getHeight() - view.getTop();
                    // the last item counts as visible only when at least a third of it is shown
                    if (deltaHeight >= viewHeight / 3)
                    {
                        presenter.onVisibleRangeChanged(firstPosition, lastPosition);
                    }
                    else
                    {
                        presenter.onVisibleRangeChanged(firstPosition, lastPosition - 1);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                // With refresh disabled, paging is disabled too.
                if (!refreshEnabled)
                {
                    return;
                }
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // Checked only when scrolling stops and no refresh or page load is pending.
                if (!refreshing && !loadingMore && layoutManager != null && newState == RecyclerView.SCROLL_STATE_IDLE)
                {
                    int visibleItemCount = layoutManager.getChildCount();
                    int lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    int totalItemCount = layoutManager.getItemCount();
                    checkLoadMore(visibleItemCount, lastVisibleItem, totalItemCount);
                }
            }
        });
        LinearLayout ll_search = (LinearLayout) view.findViewById(R.id.home_search);
        // The search bar is active only on untitled screens and hidden otherwise.
        if (title == null)
        {
            ll_search.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    presenter.onSearchClick();
                }
            });
        }
        else
        {
            ll_search.setVisibility(View.GONE);
        }
    }

    private void checkLoadMore(int visibleItemCount, int lastVisibleItem, int totalItemCount)
    {
        // totalItemCount includes the footer. With 20 apps the total is 21, so reaching row 19
        // (the last app) or the footer triggers a load. An empty adapter has no children and never
        // pages.
        if (visibleItemCount > 0 && lastVisibleItem >= totalItemCount - 2)
        {
            // The footer's position, since the adapter always places it last.
            int pos = totalItemCount - 1;
            // Pull-to-refresh is off while a page loads. stopRefreshing turns it back on.
            swipeRefresh.setEnabled(false);
            loadingMore = true;
            presenter.onLoadMore();
            refreshItem(pos);
        }
    }

    /**
     * Marks the footer as loading and rebinds it. After setApps, noMoreShown is true, so it shows
     * the loading-more text.
     */
    private void refreshItem(int pos)
    {
        adapter.setLoading();
        adapter.notifyItemChanged(pos);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Detaches the view while the retained presenter lives on, so later presenter callbacks
        // don't reach views of a destroyed layout.
        if (presenter != null)
        {
            presenter.attachView(null);
        }
    }

    @Override
    public String getHome()
    {
        return homeTag;
    }

    @Override
    public void showLoading()
    {
        // The refresh layout wraps the list, so hiding it hides the list as well.
        swipeRefresh.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(boolean hasNet)
    {
        // hasNet picks between the no-response and no-network image and text.
        if (hasNet)
        {
            Log.e("dev", "HomeAppFragment showErrorWithNetFlag: 有网络，但是广告没有填充");
            errorImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_error_no_response));
            errorText.setText(getResources().getString(R.string.store_response_error));
        }
        else
        {
            Log.e("dev", "HomeAppFragment showErrorWithNetFlag: 无网络");
            errorImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_error_no_wifi));
            errorText.setText(getResources().getString(R.string.store_network_error));
        }
        swipeRefresh.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        // Clears the pending flags so pull-to-refresh, retry and paging can run again.
        stopRefreshing();
    }

    @Override
    public void showRefreshError()
    {
        // Keeps the current list shown and only reports the failed refresh.
        stopRefreshing();
        Toast.makeText(getContext(), getString(R.string.store_refresh_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showContent()
    {
        swipeRefresh.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showApps(boolean showToTop, List<AppInfo> apps)
    {
        Context context = getContext();
        // A null context means the fragment is detached, and the apps are then dropped.
        if (context == null)
        {
            return;
        }
        // A new layout manager and adapter are made on first data or when showToTop is set.
        // Replacing them also starts the list from the top.
        if (adapter == null || showToTop)
        {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            adapter = new AppAdapter(context, new ItemActionListener()
            {
                @Override
                public void onItemClick(int position, ActionCallback touchPoint)
                {
                    presenter.onAppClick(position, touchPoint);
                }

                @Override
                public void onItemButtonClick(int position, ActionCallback touchPoint)
                {
                    presenter.onAppButtonClick(position, touchPoint);
                }
            });
            recyclerView.setAdapter(adapter);
            // With no item animator, notifyItemChanged rebinds rows in place with no change
            // animation.
            recyclerView.setItemAnimator(null);
        }
        adapter.setApps(apps);
        stopRefreshing();
    }

    @Override
    public void appendApps(int position, List<AppInfo> selected)
    {
        // updateItems only notifies; it does not add to the adapter's list. So the list given to
        // setApps must already hold the new items at this point.
        adapter.updateItems(position, selected);
        if (selected != null && selected.size() != 0)
        {
            stopRefreshing();
        }
        else
        {
            // After an empty page, loadingMore stays set for one second, about as long as the
            // footer shows its end-of-list text. This blocks another load during that time.
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    stopRefreshing();
                }
            }, 1000);
        }
    }

    /**
     * This is the only place refreshing and loadingMore are cleared.
     */
    private void stopRefreshing()
    {
        swipeRefresh.setRefreshing(false);
        if (refreshEnabled)
        {
            swipeRefresh.setEnabled(true);
        }
        refreshing = false;
        loadingMore = false;
    }

    @Override
    public void notifyItemChanged2(int position)
    {
        adapter.notifyItemChanged(position);
    }

    /**
     * Binds app rows followed by one footer row. The footer text comes from two flags: loading
     * asks for a footer message, and noMoreShown picks the loading-more text over the end-of-list
     * text. touchPoint is shared by all rows and holds the latest touch inside any row or row
     * button.
     */
    private static class AppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {

        private Context context;
        private LayoutInflater inflater;
        private ItemActionListener listener;
        private List<AppInfo> apps;

        /**
         * Used only to hide the end-of-list footer text one second after it appears.
         */
        private Handler handler = new Handler();
        private boolean loading;
        private boolean noMoreShown;
        private ActionCallback touchPoint;
        /**
         * Icon loads use the same drawable while loading and on failure.
         */
        private final RequestOptions options;

        private AppAdapter(Context context, ItemActionListener listener)
        {
            options = new RequestOptions()
                    .placeholder(R.drawable.ic_loading)
                    .error(R.drawable.ic_loading);
            inflater = LayoutInflater.from(context);
            this.context = context;
            this.listener = listener;
        }

        private void setLoading()
        {
            loading = true;
        }

        /**
         * Keeps the given list by reference, so later inserts rely on the caller adding to that
         * same list. Setting noMoreShown makes the next loading footer show the loading-more text.
         */
        private void setApps(List<AppInfo> apps)
        {
            loading = false;
            noMoreShown = true;
            this.apps = apps;
            notifyDataSetChanged();
        }

        /**
         * A non-empty page only notifies the inserted range. An empty page flags the footer to
         * show the end-of-list text on its next bind.
         */
        private void updateItems(int position, List<AppInfo> selected)
        {
            if (selected != null && selected.size() != 0)
            {
                notifyItemRangeInserted(position, selected.size());
            }
            else
            {
                loading = true;
                noMoreShown = false;
                notifyItemChanged(position);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Type 1 comes from getItemViewType for the last position only.
            if (viewType == 1)
            {
                return new FooterViewHolder(inflater.inflate(R.layout.item_app_list_footerview, parent, false));
            }
            else
            {
                return new AppViewHolder(inflater.inflate(R.layout.item_app_list_info, parent, false));
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
        {
            if (holder instanceof FooterViewHolder)
            {
                final FooterViewHolder mHolder = (FooterViewHolder) holder;
                // The footer message shows for one bind only, because loading is cleared below.
                // The next rebind without setLoading hides it.
                if (loading)
                {
                    mHolder.tips.setVisibility(View.VISIBLE);
                    // The end-of-list branch sets noMoreShown back, so a later load shows the
                    // loading-more text again. Its runnable hides this holder's text after one
                    // second, even if the holder has been reused by then.
                    if (noMoreShown)
                    {
                        mHolder.tips.setText("正在加载更多...");
                    }
                    else
                    {
                        noMoreShown = true;
                        mHolder.tips.setText("没有更多数据了");
                        handler.postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                mHolder.tips.setVisibility(View.GONE);
                            }
                        }, 1000);
                    }
                    loading = false;
                }
                else
                {
                    mHolder.tips.setVisibility(View.GONE);
                }
            }
            if (holder instanceof AppViewHolder)
            {
                final AppViewHolder mHolder = (AppViewHolder) holder;
                // Position is below apps.size() here, since the extra last position is the footer.
                AppInfo info = apps.get(position);
                mHolder.title.setText(info.name);
                // Records the touch coordinates relative to the touched view and returns false, so
                // the click still fires and passes this point.
                mHolder.itemView.setOnTouchListener(new View.OnTouchListener()
                {
                    @Override
                    public boolean onTouch(View v, MotionEvent event)
                    {
                        touchPoint = new ActionCallback(event.getX(), event.getY());
                        return false;
                    }
                });
                mHolder.itemView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (listener != null)
                        {
                            // The current adapter position is read at click time, since the bound
                            // position can be stale after inserts. It is NO_POSITION during a
                            // pending layout; such taps are ignored.
                            int position = mHolder.getAdapterPosition();
                            if (position == RecyclerView.NO_POSITION) return;
                            listener.onItemClick(position, touchPoint);
                        }
                    }
                });
                String text;
                // Codes 1, 2, 4, 5, 6 and -1 each pick a label, and any other code shows the
                // download label. Code 2 shows progress as a percent, so progress 37 gives "37%".
                switch (info.status.status)
                {
                    case 1:
                        text = StoreLib.appContext.getString(R.string.store_waiting);
                        break;
                    case 2:
                        text = String.valueOf(info.status.progress) + "%";
                        break;
                    case 4:
                        text = StoreLib.appContext.getString(R.string.store_install);
                        break;
                    case 5:
                        text = StoreLib.appContext.getString(R.string.store_installing);
                        break;
                    case 6:
                        text = StoreLib.appContext.getString(R.string.store_open);
                        break;
                    case -1:
                        text = StoreLib.appContext.getString(R.string.store_continue);
                        break;
                    default:
                        text = StoreLib.appContext.getString(R.string.store_download);
                }
                mHolder.button.setText(text);
                mHolder.button.setOnTouchListener(new View.OnTouchListener()
                {
                    @Override
                    public boolean onTouch(View v, MotionEvent event)
                    {
                        touchPoint = new ActionCallback(event.getX(), event.getY());
                        return false;
                    }
                });
                mHolder.button.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (listener != null)
                        {
                            // Same stale-position guard as the row click above.
                            int position = mHolder.getAdapterPosition();
                            if (position == RecyclerView.NO_POSITION) return;
                            listener.onItemButtonClick(position, touchPoint);
                        }
                    }
                });
                Glide.with(context).load(info.icon).apply(options).into(mHolder.icon);

                // Ready-made count text wins. Otherwise the raw count is formatted.
                if (!TextUtils.isEmpty(info.downloadCountText))
                {
                    mHolder.count.setText(info.downloadCountText);
                }
                else
                {
                    mHolder.count.setText(StoreUtils.formatUserCount(info.downloadCount));
                }
                mHolder.size.setText(StoreUtils.formatFileSize(info.size));
                mHolder.version.setText(context.getString(R.string.store_version_name, info.versionName));

                // The selectable background is applied only on API 21 and later. Older devices
                // keep the layout's own background.
                if (android.os.Build.VERSION.SDK_INT >= 21)
                {
                    mHolder.container.setBackgroundResource(R.drawable.bg_item_select);
                }
            }
        }

        // the last position is always the footer
        @Override
        public int getItemViewType(int position)
        {
          // With 3 apps, getItemCount is 4, so position 3 is the footer and positions 0 to 2 are
          // apps.
          return  position == getItemCount() - 1 ? 1 : 0;
        }

        @Override
        public int getItemCount()
        {
            // With an empty list the adapter still has one row, the footer.
            return apps.size() + 1;
        }
    }

    /**
     * Caches the views of one app row, looked up once per inflated row.
     */
    private static class AppViewHolder extends RecyclerView.ViewHolder
    {
        private ImageView icon;
        private Button button;
        private TextView title;
        private TextView count;
        private TextView size;
        private TextView version;
        private LinearLayout container;

        private AppViewHolder(View itemView)
        {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            button = (Button) itemView.findViewById(R.id.button);
            title = (TextView) itemView.findViewById(R.id.title);
            count = (TextView) itemView.findViewById(R.id.count);
            size = (TextView) itemView.findViewById(R.id.size);
            version = (TextView) itemView.findViewById(R.id.vn);
            container = (LinearLayout) itemView.findViewById(R.id.ll_container);
        }
    }

    /**
     * Holds the footer's single message text.
     */
    private static class FooterViewHolder extends RecyclerView.ViewHolder
    {
        private TextView tips;

        private FooterViewHolder(View itemView)
        {
            super(itemView);
            tips = (TextView) itemView.findViewById(R.id.footer_tips);
        }
    }
}
