/*
 * Shows one store app's details and lets the user act on it from a single button. The launch
 * intent carries the URL and title; the URL is handed to the presenter through getIntentUrl. The
 * presenter drives the screen through showLoading, showContent, showError and setButtonStatus,
 * which switch between the progress bar, content and error view. Touches on the action button
 * record a point, and the click that follows passes that point to the presenter's performAction.
 * Screenshots fill a horizontal RecyclerView through a nested adapter.
 */
package com.st.storelib.view.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.st.storelib.R;
import com.st.storelib.base.AdaptiveActivity;
import com.st.storelib.base.StoreLib;
import com.st.storelib.model.app.AppDetailInfo;
import com.st.storelib.model.app.AppStatus;
import com.st.storelib.api.ActionCallback;
import com.st.storelib.mvp.detail.AppDetailPresenter;
import com.st.storelib.util.StoreUtils;

import java.util.List;

/**
 * Screen for one store app. Each instance of this activity holds its own presenter;
 * releasePresenter clears it.
 */
public class AppDetailActivity extends AdaptiveActivity implements AppDetailView {
    /**
     * Instance field, set by createPresenter and set to null by releasePresenter; the click
     * handlers and detachView check for null because of that.
     */
    private AppDetailPresenter presenter;
    /**
     * Coordinates of the most recent touch event on the action button. It stays null until the
     * first touch, so a click that arrives with no touch passes null.
     */
    private ActionCallback touchPoint;
    private ImageView iconView;
    private TextView downloadCountView, sizeView, versionView, starCountView, newFeatureView, descriptionView, packageView,
            updateTimeView, romView, authorView;
    private Button actionButton;
    private RatingBar ratingBar;
    private RecyclerView screenshotList;
    private LinearLayout contentView, errorView;
    private ProgressBar progressBar;
    /**
     * Both are read from the launch intent in initData and stay null if the extra is absent. The
     * title labels the collapsing toolbar, and the url is returned by getIntentUrl.
     */
    private String url, title;
    /**
     * The same drawable is used while the icon loads and when loading fails.
     */
    private RequestOptions glideOptions = new RequestOptions()
            .placeholder(R.drawable.ic_loading)
            .error(R.drawable.ic_loading);

    /**
     * The extra keys "_url" and "_title" must match the ones initData reads back.
     */
    public static void start(Context context, String url, String title) {
        Intent detailIntent = new Intent(context, AppDetailActivity.class);
        detailIntent.putExtra("_url", url);
        detailIntent.putExtra("_title", title);
        context.startActivity(detailIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base class makes a presenter only for the first live screen of this class.
        if (presenter == null) createPresenter();
        setContentView(R.layout.activity_store_app_detail);
        // initData has to run before initViews, because initViews copies the title into the
        // collapsing toolbar.
        initData();
        initToolbar();
        initViews();
        // attachView and start come after every view field has been looked up, so a show call from
        // the presenter finds the views already bound.
        attachView();
        // A fresh launch and an instance restored from saved state both call start.
        presenter.start();
    }

    private void initData() {
        Intent intent = getIntent();
        url = intent.getStringExtra("_url");
        title = intent.getStringExtra("_title");
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        iconView = (ImageView) findViewById(R.id.detail_icon);
        downloadCountView = (TextView) findViewById(R.id.detail_count);
        sizeView = (TextView) findViewById(R.id.detail_size);
        actionButton = (Button) findViewById(R.id.detail_button);
        // Returning false leaves the event unconsumed, so the button still produces its click.
        // Every event, including moves and the final up, overwrites touchPoint, so the click sees
        // the last recorded position.
        actionButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchPoint = new ActionCallback(event.getX(), event.getY());
                return false;
            }
        });
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After releasePresenter the field is null and the tap does nothing.
                if (presenter != null)
                    presenter.performAction(touchPoint);
            }
        });

        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.detail_collapsing);
        collapsingToolbarLayout.setTitle(title);

        progressBar = (ProgressBar) findViewById(R.id.progress);
        errorView = (LinearLayout) findViewById(R.id.error_view);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the error view asks the presenter to load again.
                presenter.reload();
            }
        });
        contentView = (LinearLayout) findViewById(R.id.content_view);

        versionView = (TextView) findViewById(R.id.version_name);
        starCountView = (TextView) findViewById(R.id.star_count);
        newFeatureView = (TextView) findViewById(R.id.newFeature);
        descriptionView = (TextView) findViewById(R.id.description);
        ratingBar = (RatingBar) findViewById(R.id.rb_star);
        screenshotList = (RecyclerView) findViewById(R.id.detail_src_list);
        packageView = (TextView) findViewById(R.id.pkg_name);
        updateTimeView = (TextView) findViewById(R.id.update_time);
        romView = (TextView) findViewById(R.id.rom);
        authorView = (TextView) findViewById(R.id.author_name);
    }

    private void initToolbar() {
        Toolbar detailToolbar = (Toolbar) findViewById(R.id.detail_toolbar);
        detailToolbar.setNavigationIcon(R.drawable.ic_action_navigation);
        setSupportActionBar(detailToolbar);
        // The navigation icon acts like the system back button.
        detailToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void createPresenter() {
        presenter = new AppDetailPresenter();
    }

    @Override
    protected void attachView() {
        presenter.attachView(this);
    }

    @Override
    protected void detachView() {
        // Hands the presenter a null view rather than clearing the presenter field;
        // releasePresenter does that.
        if (presenter != null)
            presenter.attachView(null);
    }

    @Override
    protected void releasePresenter() {
        presenter = null;
    }

    /**
     * Fields that are zero or empty fall back to placeholder strings. Zero updateTime, zero osType
     * and a null developer each show the "unknown" string, and zero ratingCount shows the
     * no-rating text.
     */
    @Override
    public void showContent(final AppDetailInfo appDetailInfo) {
        progressBar.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        actionButton.setVisibility(View.VISIBLE);
        Glide.with(this).load(appDetailInfo.icon).apply(glideOptions).into(iconView);
        // Text supplied by the model is preferred. Only when it is null or empty is the numeric
        // downloadCount formatted instead.
        if (!TextUtils.isEmpty(appDetailInfo.downloadCountText)) {
            downloadCountView.setText(appDetailInfo.downloadCountText);
        } else {
            downloadCountView.setText(StoreUtils.formatUserCount(appDetailInfo.downloadCount));
        }
        sizeView.setText(StoreUtils.formatFileSize(appDetailInfo.size));
        versionView.setText(getString(R.string.store_version_name, appDetailInfo.versionName));
        //download status
        setButtonStatus(appDetailInfo.status);

        // With a count of 0 a fixed text is shown; any other count is put into a formatted string,
        // for example 12 gives the rating-count text with 12 in it.
        if (appDetailInfo.ratingCount == 0) {
            starCountView.setText(R.string.store_not_rating_person);
        } else {
            starCountView.setText(getString(R.string.store_rating_count, appDetailInfo.ratingCount));
        }
        if (TextUtils.isEmpty(appDetailInfo.updateInfo)) {
            newFeatureView.setText(R.string.store_no_update_info);
        } else
            newFeatureView.setText(appDetailInfo.updateInfo);
        descriptionView.setText(appDetailInfo.description);
        // A rating of exactly 0 is shown as 3.5 stars rather than as an empty bar.
        if (appDetailInfo.rating == 0) {
            ratingBar.setRating(3.5f);
        } else {
            ratingBar.setRating(appDetailInfo.rating);
        }
        packageView.setText(appDetailInfo.pkgName);
        updateTimeView.setText(appDetailInfo.updateTime == 0 ? getString(R.string.store_unknown) : StoreUtils.formatDate(appDetailInfo.updateTime));
        romView.setText(appDetailInfo.osType == 0 ? getString(R.string.store_unknown) : StoreUtils.sdkVersionName(appDetailInfo.osType));
        authorView.setText(appDetailInfo.developer == null ? getString(R.string.store_unknown) : appDetailInfo.developer);
        // Each call to showContent installs a new layout manager and a new adapter. Nested
        // scrolling is turned off so that the horizontal list does not join the parent's nested
        // scrolling.
        screenshotList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        screenshotList.setNestedScrollingEnabled(false);
        screenshotList.setAdapter(new ScreenshotAdapter(appDetailInfo.screenshots, this));
    }

    @Override
    public void showLoading() {
        actionButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void showError() {
        actionButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * Maps status.status to a label: 1, 2, -1, 4, 5 and 6 each have their own string, and any
     * other code, for example 0 or 3, falls to the download label. Strings come from
     * StoreLib.appContext rather than from this activity.
     */
    @Override
    public void setButtonStatus(AppStatus status) {
        String buttonTxt;
        switch (status.status) {
            case 1:
                //等待
                buttonTxt = StoreLib.appContext.getString(R.string.store_waiting);
                break;
            case 2:
                //下载中
                buttonTxt = StoreLib.appContext.getString(R.string.store_downloading);
                break;
            case -1:
                //继续
                buttonTxt = StoreLib.appContext.getString(R.string.store_continue);
                break;
            case 4:
                //安装
                buttonTxt = StoreLib.appContext.getString(R.string.store_install);
                break;
            case 5:
                //安装中
                buttonTxt = StoreLib.appContext.getString(R.string.store_installing);
                break;
            case 6:
                //打开
                buttonTxt = StoreLib.appContext.getString(R.string.store_open);
                break;
            default:
                buttonTxt = StoreLib.appContext.getString(R.string.store_download);
                break;
        }
        actionButton.setText(buttonTxt);
    }

    /**
     * Returns the "_url" extra as read in initData; it is null if the screen was started without
     * it.
     */
    @Override
    public String getIntentUrl() {
        return url;
    }

    /**
     * Static nested class, so it holds no implicit reference to the activity; the context passed
     * in is used for inflation and for Glide.
     */
    private static class ScreenshotAdapter extends RecyclerView.Adapter {
        /**
         * The list passed in is kept as is, without a copy.
         */
        private List<String> screenshots;
        private Context context;
        private RequestOptions glideOptions = new RequestOptions()
                .placeholder(R.drawable.store_src_loading)
                .error(R.drawable.store_src_loading);

        private ScreenshotAdapter(List<String> screenshots, Context mContext) {
            this.screenshots = screenshots;
            this.context = mContext;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindScreenshot((AppIconViewHolder) holder, position);
        }

        public AppIconViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            return new AppIconViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_app_scre, parent, false));
        }

        /**
         * Entries that are empty or only whitespace are not loaded, and the holder keeps whatever
         * it already shows.
         */
        public void bindScreenshot(AppIconViewHolder holder, int position) {
            if (!TextUtils.isEmpty(screenshots.get(position).trim())) {
                Glide.with(context).load(screenshots.get(position)).apply(glideOptions).into(holder.iconView);
            }
        }

        @Override
        public int getItemCount() {
            // A null screenshot list gives an empty row instead of an exception.
            return screenshots == null ? 0 : screenshots.size();
        }
    }

    /**
     * Holds the single ImageView of one screenshot row.
     */
    private static class AppIconViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;

        private AppIconViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_src);
        }
    }
}
