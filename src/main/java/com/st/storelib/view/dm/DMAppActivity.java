/*
 * Lists download tasks and forwards row actions to a presenter shared by every instance of this
 * screen. The presenter pushes a full list with showDownloadList, or the empty state with
 * showNoOrder. After that it signals single changes with addItem, removeItem and notifyItemStatus,
 * which only notify the adapter. Button taps carry the last touch point, and long presses lead to
 * showDeleteTips, whose delete choice goes back to the presenter. The adapter reports rows through
 * DownloadItemListener, which this activity implements.
 */
package com.st.storelib.view.dm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.st.storelib.R;
import com.st.storelib.base.AdaptiveActivity;
import com.st.storelib.base.StoreLib;
import com.st.storelib.model.app.AppInfo;
import com.st.storelib.api.ActionCallback;
import com.st.storelib.mvp.dm.DownloadPresenter;
import com.st.storelib.util.StoreUtils;
import com.st.storelib.view.customize.NumberProgressBar;

import java.util.List;

/**
 * Download manager screen. The presenter field is static and shared by all instances.
 */
public class DMAppActivity extends AdaptiveActivity implements DownloadView, DownloadItemListener {
    /**
     * Static, so every instance of this screen shares one presenter. attachView rebinds it to the
     * newest instance, and releasePresenter on any instance clears it for all of them.
     */
    private static DownloadViewCallbacks presenter;
    private RecyclerView downloadList;
    private LinearLayout noOrderLayout;
    /**
     * Null until showDownloadList first runs, and the item notifications below are ignored until
     * then.
     */
    private DownloadAdapter adapter;

    public static void start(Context context) {
        Intent dmIntent = new Intent(context, DMAppActivity.class);
        context.startActivity(dmIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_dm);
        initData();
        initViews();
        initToolbar();
        // onCreate here never calls createPresenter, so presenter must be non-null by this point
        // or start throws a NullPointerException.
        attachView();
        // Both a fresh launch and a restored instance start the presenter.
        presenter.start();
    }

    private void initToolbar() {
        Toolbar dmToolbar = (Toolbar) findViewById(R.id.dm_toolbar);
        dmToolbar.setTitle("下载管理");
        setSupportActionBar(dmToolbar);
        dmToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initViews() {
        downloadList = (RecyclerView) findViewById(R.id.dm_list);
        noOrderLayout = (LinearLayout) findViewById(R.id.dm_no_order_ll);
    }

    /**
     * Nothing to read; the screen takes no intent extras.
     */
    private void initData() {

    }

    @Override
    protected void createPresenter() {
        presenter = new DownloadPresenter();
    }

    @Override
    protected void attachView() {
        presenter.attachView(this);
    }

    @Override
    protected void detachView() {
        if (presenter != null)
            presenter.attachView(null);
    }

    @Override
    protected void releasePresenter() {
        presenter = null;
    }

    @Override
    public void showDownloadList(List<AppInfo> apps) {
        downloadList.setVisibility(View.VISIBLE);
        noOrderLayout.setVisibility(View.GONE);
        // Each call builds a new adapter, replacing the rows and any pending notifications from
        // before.
        downloadList.setLayoutManager(new LinearLayoutManager(this));
        downloadList.setAdapter(adapter = new DownloadAdapter(this, this));
        // With no item animator, the notifyItemChanged calls used for status updates rebind rows
        // in place without the default change animation.
        downloadList.setItemAnimator(null);
        adapter.setApps(apps);
    }

    /**
     * Only notifies the adapter. It shares the list reference given to setApps, so the caller must
     * already have inserted into that list at this index.
     */
    @Override
    public void addItem(int future) {
        if (adapter != null)
            adapter.notifyItemInserted(future);
    }

    /**
     * As with addItem, the element must already be gone from the shared list before this
     * notification.
     */
    @Override
    public void removeItem(int index) {
        if (adapter != null)
            adapter.notifyItemRemoved(index);
    }

    /**
     * The list is hidden but its adapter is kept, so later item notifications still reach it.
     */
    @Override
    public void showNoOrder() {
        downloadList.setVisibility(View.GONE);
        noOrderLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void notifyItemStatus(int index) {
        if (adapter != null)
            adapter.notifyItemChanged(index);
    }

    /**
     * Offers a single delete entry titled with the app's name; choosing it passes that same
     * AppInfo to the presenter.
     */
    @Override
    public void showDeleteTips(final AppInfo appInfo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(new String[]{getString(R.string.store_delete)}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The presenter is read when the choice is made, because the static field may have
                // been cleared while the dialog was open.
                if (presenter != null)
                    presenter.deleteApp(appInfo);
            }
        });
        builder.setTitle(appInfo.name);
        builder.create().show();
    }

    @Override
    public void onItemButtonClick(int adapterPosition, ActionCallback touchPoint) {
        if (presenter != null)
            presenter.performItemAction(adapterPosition, touchPoint);
    }

    @Override
    public void onItemLongClick(int adapterPosition) {
        if (presenter != null)
            presenter.handleLongClick(adapterPosition);
    }

    /**
     * Renders each AppInfo as a row and reports button taps and long presses to the listener by
     * adapter position.
     */
    private static class DownloadAdapter extends RecyclerView.Adapter {
        /**
         * A single field for the whole adapter, so it holds the last touch on any row's button,
         * not one point per row.
         */
        private ActionCallback touchPoint;
        private LayoutInflater inflater;
        private List<AppInfo> apps;
        private Context context;
        private DownloadItemListener listener;
        private RequestOptions glideOptions = new RequestOptions()
                .placeholder(R.drawable.ic_loading)
                .error(R.drawable.ic_loading);


        private DownloadAdapter(Context context, DownloadItemListener listener) {
            this.inflater = LayoutInflater.from(context);
            this.context = context;
            this.listener = listener;
        }

        /**
         * The list reference is stored without copying, which is what lets the activity's item
         * notifications follow changes the caller makes to it.
         */
        private void setApps(List<AppInfo> apps) {
            this.apps = apps;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DownloadViewHolder(inflater.inflate(R.layout.item_dm_app_info, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Only DownloadViewHolder instances are bound; onCreateViewHolder creates no other
            // kind.
            if (holder instanceof DownloadViewHolder) {
                bindItem((DownloadViewHolder) holder, position);
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        private void bindItem(final DownloadViewHolder holder, final int position) {
            final AppInfo info = apps.get(position);
            //title
            holder.titleView.setText(info.name);
            //icon
            Glide.with(context).load(info.icon).apply(glideOptions).into(holder.iconView);
            //button text
            String buttonTxt;
            // Same code-to-label mapping as AppDetailActivity.setButtonStatus; codes outside it,
            // such as 0 or 3, show the download label.
            switch (info.status.status) {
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
            // The listener is reinstalled on every bind; it returns false so the click still fires
            // afterwards.
            holder.actionButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    touchPoint = new ActionCallback(event.getX(), event.getY());
                    return false;
                }
            });
            holder.actionButton.setText(buttonTxt);
            // Uses getAdapterPosition at click time, not the bound position, so the index stays
            // right after inserts and removes. It can be NO_POSITION (-1) while a layout is
            // pending; such taps are ignored.
            holder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    if (listener != null)
                        listener.onItemButtonClick(position, touchPoint);
                }
            });
            //progress
            holder.progressBar.setProgress(info.status.progress);
            //size
            holder.sizeView.setText(StoreUtils.formatFileSize(info.size));
            // Also uses the position at the moment of the press, and returns false so the long
            // press is not consumed.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return false;
                    if (listener != null)
                        listener.onItemLongClick(position);
                    return false;
                }
            });
        }

        @Override
        public int getItemCount() {
            // Assumes setApps has been called; apps is null before that.
            return apps.size();
        }

    }

    /**
     * Caches the five child views of one download row, found once when the row is inflated.
     */
    private static class DownloadViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView, sizeView;
        private NumberProgressBar progressBar;
        private Button actionButton;
        private ImageView iconView;

        private DownloadViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.dm_title);
            sizeView = (TextView) itemView.findViewById(R.id.dm_size);
            progressBar = (NumberProgressBar) itemView.findViewById(R.id.dm_Progress);
            actionButton = (Button) itemView.findViewById(R.id.dm_button);
            iconView = (ImageView) itemView.findViewById(R.id.dm_icon);
        }
    }
}
