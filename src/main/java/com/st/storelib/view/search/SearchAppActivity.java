/*
 * Runs the app-store search screen as the view for a presenter. A SearchView passes typed and
 * submitted queries to a static presenter, and the presenter answers through the SearchAppView
 * callbacks. Before a search, the screen shows hot-search tags that can be tapped. Results hide
 * that panel and show a RecyclerView whose adapter mixes title rows, empty rows and app rows with
 * an action button. Taps on rows and buttons go back to the presenter with the adapter position
 * and the coordinates of the touch that caused them.
 */
package com.st.storelib.view.search;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.st.storelib.R;
import com.st.storelib.api.ActionCallback;
import com.st.storelib.api.StoreApi2;
import com.st.storelib.base.AdaptiveActivity;
import com.st.storelib.base.StoreLib;
import com.st.storelib.model.app.AppInfo;
import com.st.storelib.model.search.SearchState;
import com.st.storelib.util.StoreUtils;
import com.st.storelib.view.customize.FlowLayout;
import com.st.storelib.view.dm.DMAppActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SearchAppActivity extends AdaptiveActivity implements SearchView.OnQueryTextListener,SearchAppView {

    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it run
     * on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * Static, so one presenter is shared by every instance of this activity and outlives a
     * recreated screen until releasePresenter clears it; detachPresenter only unhooks the view.
     */
    private static SearchPresenter presenter;
    private RecyclerView resultRecycler;
    private LinearLayout hotSearchLayout;
    private com.st.storelib.view.customize.FlowLayout flowLayout;
    private SearchView.SearchAutoComplete searchAutoComplete;
    private ProgressDialog progressDialog;
    /**
     * Text colours for hot tags; each tag draws one at random, so neighbouring tags may share a
     * colour.
     */
    private static final String[] colors = new String[]{"#FF6A6A", "#EE2C2C", "#D15FEE","#7EC0EE","#1E90FF"};
    private static final Random random = new Random();

    /**
     * Created by the first showResult call and reused for every later result list.
     */
    private ResultAdapter resultAdapter;


    /**
     * Starts the screen with a plain intent and no extras, so it opens with no query.
     */
    public static void start(Context context){
        context.startActivity(new Intent(context,SearchAppActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_search_v2);
        // The dialog and views are set up before attachPresenter and start because the presenter
        // can call setHotSearch or showLoading at once, and those methods use these fields.
        initDialog();
        initEmpty();
        initViews();
        initSearchView();

        attachPresenter();

        // A fresh launch and a recreated screen both start the presenter, which loads the hot
        // tags into the new views.
        presenter.start();

    }

    private void initDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("提示");
        progressDialog.setMessage("正在搜索...");
        progressDialog.setIndeterminate(true);
        // Back can dismiss the dialog; the listener does nothing more, so cancelling only hides
        // it.
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });

    }

    private void initSearchView() {

        SearchView searchView = (SearchView) findViewById(R.id.search_view);
        // Expands the view at once so the text field is open without a tap on the search icon.
        searchView.onActionViewExpanded();
        searchView.setQueryHint("你想找咩?");
        searchView.setOnQueryTextListener(this);

        // View.setBackground exists only from API 16; on older devices the SearchView's default
        // plate and submit-area backgrounds stay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            findViewById(R.id.search_plate).setBackground(null);
            findViewById(R.id.submit_area).setBackground(null);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.search_bar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initViews() {
        hotSearchLayout = (LinearLayout) findViewById(R.id.search_hot_ll);
        flowLayout = (com.st.storelib.view.customize.FlowLayout)findViewById(R.id.flow_layout);
        resultRecycler = (RecyclerView) findViewById(R.id.search_recycler);
        // Opens DMAppActivity from the search screen.
        findViewById(R.id.search_dm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DMAppActivity.start(SearchAppActivity.this);
            }
        });

        // The SearchView's own text field, kept so that a tapped hot tag can be written into it.
        searchAutoComplete = (SearchView.SearchAutoComplete) findViewById(R.id.search_src_text);
    }

    private void initEmpty() {
    }


    @Override
    protected void initPresenter() {
        // Replaces the static presenter with a new one each time this runs.
        presenter = new com.st.storelib.search.SearchPresenter();
    }

    @Override
    protected void attachPresenter() {
        presenter.attachView(this);
    }

    @Override
    protected void detachPresenter() {
        // Only unhooks the view and keeps the presenter and its state for the next attach; the
        // null check covers the static field after releasePresenter has cleared it.
        if (presenter != null) presenter.attachView(null);
    }

    @Override
    protected void releasePresenter() {
        presenter = null;
    }

    @Override
    public void showHotSearch() {
        // The hot-tag panel and the result list are shown one at a time; this switches back to the
        // tags.
        hotSearchLayout.setVisibility(View.VISIBLE);
        resultRecycler.setVisibility(View.GONE);

    }

    @Override
    public void showLoading(boolean loading) {
        if (loading)progressDialog.show();
        else progressDialog.dismiss();
    }

    @Override
    public void setHotSearch(final List<String> hotSearchList) {

        // One LayoutParams instance is shared by all tags; margins and padding are raw pixels,
        // while setTextSize takes sp.
        FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(12,12,12,12);
        // Tags are added to the flow layout in list order; an empty list adds nothing.
        for (final String hotSearch:hotSearchList){
            TextView textView = new TextView(this);
            textView.setPadding(12,6,12,6);
            textView.setText(hotSearch);
            textView.setTextSize(14);
            textView.setBackgroundResource(R.drawable.bg_dm_button);
            textView.setTextColor(Color.parseColor(colors[random.nextInt(colors.length)]));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setText fires the SearchView's text listener, so presenter.onQueryChange
                    // sees the tag first. The cursor then moves to the end, and the search runs
                    // directly, without the keyboard toggle that a submit does.
                    searchAutoComplete.setText(hotSearch);
                    searchAutoComplete.setSelection(hotSearch.length());
                    presenter.onSearch(hotSearch);
                }
            });
            flowLayout.addView(textView,params);
        }
    }

    @Override
    public void showResult(List<SearchState.SearchItem> appList) {
        hotSearchLayout.setVisibility(View.GONE);
        resultRecycler.setVisibility(View.VISIBLE);
        // On the first result only, this sets the layout manager and adapter, whose listener
        // passes row and button taps to the presenter unchanged.
        if (resultAdapter == null){
            resultRecycler.setLayoutManager(new LinearLayoutManager(this));
            resultRecycler.setAdapter(resultAdapter =
                    new ResultAdapter(this,new SearchItemListener() {
                @Override
                public void onItemClick(int position, ActionCallback actionCallback) {
                    presenter.onItemClick(position,actionCallback);
                }

                @Override
                public void onButtonClick(int position, ActionCallback actionCallback) {
                    presenter.onButtonClick(position,actionCallback);
                }
            }));
            // With no animator, notifyItemChanged rebinds a row in place, for example when the
            // button's progress text changes, instead of cross-fading it.
            resultRecycler.setItemAnimator(null);
        }
        // The adapter keeps this list by reference and redraws all of it.
        resultAdapter.setData(appList);
    }

    @Override
    public void showSearchRecommend(int position) {
        hotSearchLayout.setVisibility(View.GONE);
        resultRecycler.setVisibility(View.VISIBLE);
        // Needs showResult to have run first, because resultAdapter is created there. The new item
        // must already be in the list last passed to showResult, since the adapter reads that same
        // list.
        resultAdapter.notifyItemInserted(position);
    }

    @Override
    public void notifyItemStatus(int position) {
        // Status changes that arrive before any result has been shown are ignored.
        if (resultAdapter != null) resultAdapter.notifyItemChanged(position);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {

        presenter.onSearch(query);

        // Runs after the search is requested; see showSoftKeyboard for what it actually does.
        showSoftKeyboard();

        // Returning true tells SearchView that the query was handled, so it does not run its own
        // default search action.
        return true;
    }

    private void showSoftKeyboard(){
        // toggleSoftInput flips the keyboard's current visibility whatever this method's name
        // says; posting defers it until the submit callback has returned.
        handler.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null){
                    inputMethodManager.toggleSoftInput(0,2);
                }
            }
        });

    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Every edit is forwarded, clearing the field included, which arrives as an empty string.
        presenter.onQueryChange(newText);
        return true;
    }

    /**
     * Header row for view types 0 and 2; bindTitle sets its text.
     */
    private static class TitleViewHolder extends RecyclerView.ViewHolder {

        private TextView title;

        private TitleViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
        }
    }

    /**
     * App row: icon, name, download count, size, version and the action button inside a container.
     */
    private static class AppViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView title, count, size, version;
        private Button button;
        private LinearLayout container;

        private AppViewHolder(View itemView) {
            super(itemView);
            this.icon = (ImageView) itemView.findViewById(R.id.icon);
            this.button = (Button) itemView.findViewById(R.id.button);
            this.title = (TextView) itemView.findViewById(R.id.title);
            this.count = (TextView) itemView.findViewById(R.id.count);
            this.size = (TextView) itemView.findViewById(R.id.size);
            this.version = (TextView) itemView.findViewById(R.id.vn);
            this.container = (LinearLayout) itemView.findViewById(R.id.ll_container);
        }
    }

    /**
     * Row for view type -1; it holds no fields, and onBindViewHolder only sets its listeners.
     */
    private static class NullViewHolder extends RecyclerView.ViewHolder {

        private NullViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Turns the list of search items into rows by each item's type. Touch coordinates are kept in
     * one field shared by all rows and buttons, and then passed with the click.
     */
    private static class ResultAdapter extends RecyclerView.Adapter {

        private List<SearchState.SearchItem> appList;
        /**
         * Apps already reported. Each app is reported once for as long as this adapter lives,
         * across every result list it shows; contains relies on AppInfo's equals.
         */
        private List<AppInfo> shownApps = new ArrayList<>();
        private LayoutInflater inflater;
        private Context context;
        /**
         * Shared Glide options: the loading icon shows while an icon loads and stays if the load
         * fails.
         */
        private RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.ic_loading)
                .error(R.drawable.ic_loading);

        private SearchItemListener listener;

        private ResultAdapter(Context context,SearchItemListener listener) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.listener = listener;
        }

        private void setData(List<SearchState.SearchItem> appList) {
            // Replaces the list reference; no copy is made, so later changes by the presenter show
            // up on the next notify.
            this.appList = appList;
            notifyDataSetChanged();
        }



        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Maps view types to layouts. For example, -1 gives the empty layout, 0 or 2 gives a
            // title row, and any other value, such as 1, gives an app row.
            return viewType == -1 ?
                    new NullViewHolder(inflater.inflate(R.layout.item_search_null, parent, false)) :
                    viewType == 2 ?
                            new TitleViewHolder(inflater.inflate(R.layout.item_search_title, parent, false)) :
                            viewType == 0 ?
                            new TitleViewHolder(inflater.inflate(R.layout.item_search_title, parent, false)) :
                    new AppViewHolder(inflater.inflate(R.layout.item_app_list_info, parent, false));
        }

        // position of the last touch, handed to the listener on click
        private ActionCallback touchPoint;
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // onTouch records the coordinates and returns false, so the normal click still fires
            // and the click handler below sends this tap's point.
            holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    touchPoint = new ActionCallback(event.getX(),event.getY());
                    return false;
                }
            });

            // Set on every row, title and empty rows included, so the presenter also gets taps at
            // those positions.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the adapter position at click time, not the bound position, which can
                    // be stale after inserts. It is NO_POSITION during a pending layout; such taps
                    // are ignored.
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    listener.onItemClick(position,touchPoint);
                }
            });

            // NullViewHolder gets no data, only the listeners set above.
            if (holder instanceof AppViewHolder){
                bindApp(((AppViewHolder) holder), position);
            }else if (holder instanceof TitleViewHolder){
                bindTitle(((TitleViewHolder)holder),position);
            }
        }

        private void bindTitle(TitleViewHolder holder, int position) {
            // Only title holders reach here, so only types 0 and 2 can occur.
            switch (getItemViewType(position)){
                case 0:
                    holder.title.setText("搜索结果:");
                    break;
                case 2:
                    holder.title.setText("相关搜索应用:");
                    break;
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        private void bindApp(final AppViewHolder holder, int position) {
            // Only app rows reach here, and their item is expected to carry an AppInfo.
            AppInfo app = appList.get(position).getApp();
            holder.title.setText(app.name);
            // A touch on the button reaches only the button's listener, so touchPoint then holds
            // coordinates relative to the button, not to the whole row.
            holder.button.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    touchPoint = new ActionCallback(event.getX(),event.getY());
                    return false;
                }
            });

            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    listener.onButtonClick(position,touchPoint);
                }
            });

            // button label follows the app's download/install state
            String buttonText;
            // Picks the label from the status code. For example, status 2 with progress 37 shows
            // "37%", and any code not listed falls to the download label.
            switch (app.status.status) {
                default:
                    buttonText = StoreLib.appContext.getString(R.string.store_download);
                    break;
                case 1:
                    buttonText = StoreLib.appContext.getString(R.string.store_waiting);
                    break;
                case 2:
                    buttonText = String.valueOf(app.status.progress) + "%";
                    break;
                case 4:
                    buttonText = StoreLib.appContext.getString(R.string.store_install);
                    break;
                case -1:
                    buttonText = StoreLib.appContext.getString(R.string.store_continue);
                    break;
                case 6:
                    buttonText = StoreLib.appContext.getString(R.string.store_open);
                    break;
                case 5:
                    buttonText = StoreLib.appContext.getString(R.string.store_installing);
                    break;
            }

            holder.button.setText(buttonText);

            // Loads the icon with the activity context, using the shared placeholder and error
            // options.
            com.bumptech.glide.Glide.with(context)
                    .load(app.icon)
                    .apply(requestOptions)
                    .into(holder.icon);

            // Text supplied with the app is preferred; otherwise the raw count is formatted by
            // StoreUtils.
            if (!TextUtils.isEmpty(app.downloadCountText)) {
                holder.count.setText(app.downloadCountText);
            } else {
                holder.count.setText(StoreUtils.formatUserCount(app.downloadCount));
            }

            holder.size.setText(StoreUtils.formatFileSize(app.size));
            holder.version.setText(context.getString(R.string.store_version_name, app.versionName));

            // Reported on the first bind of an app, not on a click; later binds of the same app,
            // such as after scrolling, send nothing.
            if (!shownApps.contains(app)) {
                shownApps.add(app);
                StoreApi2.getInstance().reportClicks(app.reportSs,null);
            }

            // The selectable background is set only on API 21 and above; older devices keep the
            // layout's own background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.container.setBackgroundResource(R.drawable.bg_item_select);
            }

        }

        @Override
        public int getItemViewType(int position) {
            // Each item states its own view type, which onCreateViewHolder and bindTitle then
            // switch on.
            return appList.get(position).getItemType();
        }

        @Override
        public int getItemCount() {
            // appList is null until setData runs; showResult calls setData right after it creates
            // the adapter.
            return appList.size();
        }
    }


}
