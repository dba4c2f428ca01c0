/*
 * Shows a scrollable list of store apps fetched through StoreApi2, with one action button per row
 * whose label and click action follow each app's download or install state. onCreate reads the
 * open mode from the launching intent and sets up the toolbar and views, then loadData requests
 * the list, and its callback switches between the progress, error and list views. Once a list is
 * shown, the activity registers as a DownloadManager listener and redraws the whole adapter on
 * download start, wait, success or error, then unregisters in onDestroy. The adapter sends
 * impression reports once per app id, sends click reports on download taps, and hands download
 * jobs to DownloadManager and DownloadEnqueuer.
 */
package com.oblevex.store.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.oblevex.store.R;
import com.oblevex.store.api.DownloadManager;
import com.oblevex.store.api.DownloadTaskStore;
import com.oblevex.store.api.ReportHelper;
import com.oblevex.store.api.StoreApi2;
import com.oblevex.store.bean.ClickInfo;
import com.oblevex.store.bean.DmBean;
import com.oblevex.store.bean.OpenMode;
import com.oblevex.store.bean.RptBean;
import com.oblevex.store.bean.StoreApkInfo;
import com.oblevex.store.bean.StoreDetailInfo;
import com.oblevex.store.bean.StoreListInfo;
import com.oblevex.store.download.DownloadEnqueuer;
import com.oblevex.store.util.AppList;
import com.oblevex.store.util.DeviceInfo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class EssentialAppActivity extends AppCompatActivity implements DownloadManager.DownloadListener2 {

    /**
     * Opens the list in the "_self" mode, which onCreate maps to mode code 5.
     */
    public static void startForSelf(Context context) {
        Intent intent = new Intent(context, EssentialAppActivity.class);
        intent.putExtra("OPEN_MODE", "_self");
        context.startActivity(intent);
    }

    /**
     * Opens the list in the "_one_pot" mode, which onCreate maps to mode code 0.
     */
    public static void startForOnePot(Context context) {
        Intent intent = new Intent(context, EssentialAppActivity.class);
        intent.putExtra("OPEN_MODE", "_one_pot");
        context.startActivity(intent);
    }

    /**
     * The mode string from the intent and the numeric code derived from it are passed together to
     * StoreApi2 as an OpenMode.ADS.
     */
    private String openMode;
    private int openModeCode;

    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private RelativeLayout errorView;
    private Button reloadButton;

    /**
     * Set in onDestroy so that a list callback arriving late leaves the views of a finished
     * activity alone.
     */
    private boolean destroyed;
    /**
     * Null until the first successful load, so each download listener callback checks it before
     * redrawing.
     */
    private AppAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_essential);

        openMode = getIntent().getStringExtra("OPEN_MODE");
        // Without a mode there is nothing to request, so the activity closes before any view
        // setup.
        if (openMode == null) {
            finish();
            return;
        }

        // Any other mode string leaves openModeCode at its default of 0, the same code as
        // "_one_pot".
        if ("_one_pot".equals(openMode)) {
            openModeCode = 0;
        }

        if ("_self".equals(openMode)) {
            openModeCode = 5;
        }

        // The views must be bound before loadData runs, because it toggles the progress bar at
        // once.
        initToolbar();
        initViews();
        loadData();
    }

    /**
     * Shows the progress bar and requests the list. The reload button also calls it after an
     * error, so it can run more than once per activity.
     */
    private void loadData() {
        setLoadingVisible(true);
        StoreApi2.getInstance().loadList(this, new OpenMode.ADS(openMode, openModeCode), new StoreApi2.StoreCallback() {
            @Override
            public void onResult(boolean failed, StoreListInfo list, StoreDetailInfo detailInfo) {
                // The request can outlive the activity, and returning here avoids touching views
                // after onDestroy.
                if (destroyed) {
                    return;
                }
                // A missing list counts as a failure, so the user gets the reload button instead
                // of an empty screen.
                if (failed || list == null) {
                    showError();
                } else {
                    setLoadingVisible(false);
                    showList(list);
                }
            }
        });
    }

    private void showList(StoreListInfo list) {
        // Registered only once data exists, so download events that arrive earlier have no adapter
        // to redraw.
        DownloadManager.getInstance().addListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter = new AppAdapter(this, list));
        // With the animator off, the full redraws triggered by download events update rows without
        // change animations.
        recyclerView.setItemAnimator(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops DownloadManager from calling back into this activity and its
        // adapter.
        DownloadManager.getInstance().removeListener(this);
        destroyed = true;
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.essential_recycler);
        progressBar = (ProgressBar) findViewById(R.id.essential_progress);
        errorView = (RelativeLayout) findViewById(R.id.error_view);

        reloadButton = (Button) findViewById(R.id.btn_reload);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.essential_toolbar);
        toolbar.setNavigationIcon(R.drawable.arow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Both states hide the error view. Loading shows only the progress bar, and done shows only
     * the list.
     */
    private void setLoadingVisible(boolean loading) {
        errorView.setVisibility(View.GONE);
        if (loading) {
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

    private void showError() {
        errorView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Progress updates leave the list alone, so row labels change only on the state events handled
     * below.
     */
    @Override
    public void onProgressListener(String id) {

    }

    /**
     * Every state event redraws all rows, because bindItem recomputes each button label from
     * AppList.getAppState. The adapter is still null if the list has not loaded yet.
     */
    @Override
    public void onError(String id) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStart(String id) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onWaiting(String id) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSuccess(String id) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Holds the row's views so bindItem can fill them without looking each one up on every bind.
     */
    private static class AppViewHolder extends RecyclerView.ViewHolder {

        private AppViewHolder(View itemView) {
            super(itemView);
            this.icon = (ImageView) itemView.findViewById(R.id.app_icon);
            this.nameView = (TextView) itemView.findViewById(R.id.app_name);
            this.countView = (TextView) itemView.findViewById(R.id.app_count);
            this.sizeView = (TextView) itemView.findViewById(R.id.app_size);
            this.versionView = (TextView) itemView.findViewById(R.id.app_version);
            this.downView = (TextView) itemView.findViewById(R.id.app_down);
        }

        private ImageView icon;
        private TextView nameView;
        private TextView countView;
        private TextView sizeView;
        private TextView versionView;
        private TextView downView;
    }

    /**
     * Binds the entries of StoreListInfo.list to rows, reports each app's impression URLs once,
     * and starts a download, install or launch from the row button.
     */
    private static class AppAdapter extends RecyclerView.Adapter {

        @Override
        @SuppressLint("ClickableViewAccessibility")
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((AppViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        private Context context;
        private LayoutInflater inflater;
        private StoreListInfo storeList;
        /**
         * Holds the app ids whose rpt_ss impression report was already sent, so rebinds on scroll
         * or after notifyDataSetChanged don't report the same app again while this adapter lives.
         */
        private Set<String> reportedIds;
        private Gson gson;

        private AppAdapter(Context context, StoreListInfo storeList) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.storeList = storeList;
            this.reportedIds = new HashSet<>();
            this.gson = new Gson();
        }

        /**
         * Holds the last touch position on any row's download button. All rows share it, and
         * startDownload reads it for the click report. For example, a tap at (42.7, 18.3) inside
         * the button stores 42 and 18.
         */
        private int touchX = 0;
        private int touchY = 0;

        public AppViewHolder createItemHolder(ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.item_essential, parent, false);
            return new AppViewHolder(itemView);
        }

        @SuppressLint("ClickableViewAccessibility")
        public void bindItem(final AppViewHolder holder, int position) {
            final StoreApkInfo apkInfo = storeList.list.get(position);

            // The button carries its app as a tag, so the click listeners read the row's current
            // app from the view.
            holder.downView.setTag(apkInfo);

            holder.nameView.setText(apkInfo.appname);
            Picasso.with(context)
                    .load(apkInfo.icon)
                    .placeholder(R.drawable.ic_loading)
                    .error(R.drawable.ic_loading)
                    .into(holder.icon);
            // If formatSize throws NumberFormatException, the raw size text is shown instead.
            try {
                holder.sizeView.setText(DeviceInfo.formatSize(apkInfo.size));
            } catch (NumberFormatException e) {
                holder.sizeView.setText(apkInfo.size);
            }
            // A null count hides the view. A count that Double.valueOf can't parse, such as
            // "10k+", is shown as it is.
            if (apkInfo.downcount != null) {
                holder.countView.setVisibility(View.VISIBLE);
                try {
                    double c = Double.valueOf(apkInfo.downcount);
                    holder.countView.setText(DeviceInfo.formatCount(c));
                } catch (NumberFormatException e) {
                    holder.countView.setText(apkInfo.downcount);
                }
            } else {
                holder.countView.setVisibility(View.GONE);
            }
            holder.versionView.setText(DeviceInfo.formatVersion(apkInfo.versionname));

            // Remembers the touch position for the click report
            holder.downView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // The position is truncated to int and is relative to the button. Returning
                    // false lets the normal click listener still run.
                    touchX = (int) motionEvent.getX();
                    touchY = (int) motionEvent.getY();
                    return false;
                }
            });

            // Picks the label and click action from the state AppList returns for this app,
            // package and version code: 0 download, 1 update, -1 downloading, 2 install, 3 open, 4
            // waiting.
            switch (AppList.getAppState(context, apkInfo.appid, apkInfo.apk, Integer.valueOf(apkInfo.versioncode))) {

                case 0:
                    holder.downView.setText(R.string.download);
                    holder.downView.setClickable(true);
                    holder.downView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Disabling the button and showing waiting at once stops a second tap
                            // from starting another download before the next redraw.
                            holder.downView.setClickable(false);
                            StoreApkInfo apkInfo = (StoreApkInfo) v.getTag();
                            holder.downView.setText(R.string.waiting);
                            startDownload(apkInfo, true);
                        }
                    });
                    break;

                case 1:
                    holder.downView.setText(R.string.update);
                    holder.downView.setClickable(true);
                    holder.downView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            holder.downView.setClickable(false);
                            StoreApkInfo apkInfo = (StoreApkInfo) v.getTag();
                            holder.downView.setText(R.string.waiting);
                            // An update passes false, so on the path without flag_download no
                            // click URLs are reported for it.
                            startDownload(apkInfo, false);
                        }
                    });
                    break;

                case -1:
                    holder.downView.setText(R.string.store_downloading);
                    // No listener is set here, but setClickable(false) also blocks a listener left
                    // over from an earlier bind of this recycled row.
                    holder.downView.setClickable(false);
                    break;

                case 2:
                    holder.downView.setText(R.string.install);
                    holder.downView.setClickable(true);
                    holder.downView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StoreApkInfo apkInfo = (StoreApkInfo) v.getTag();
                            // Installs from the file path that DownloadManager.getApkPath builds
                            // from the app name.
                            boolean install = AppList.installApk(context, new File(DownloadManager.getApkPath(context, apkInfo.appname)));
                            // If the install can't start, the stored state and task are dropped
                            // and every row is rebound, so the button follows whatever state
                            // AppList reports next.
                            if (!install) {
                                DownloadTaskStore.getInstance().removeState(apkInfo.appid);
                                DownloadTaskStore.getInstance().removeTask(apkInfo.appid);
                                notifyDataSetChanged();
                            }
                        }
                    });
                    break;

                case 3:
                    holder.downView.setText(R.string.open);
                    holder.downView.setClickable(true);
                    holder.downView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StoreApkInfo apkInfo = (StoreApkInfo) v.getTag();
                            AppList.openApp(context, apkInfo.apk);
                        }
                    });
                    break;

                case 4:
                    holder.downView.setText(R.string.waiting);
                    holder.downView.setClickable(false);
                    break;
            }

            // Impression URLs are sent only on the first bind of each app id, and no touch
            // position is attached.
            if (!reportedIds.contains(apkInfo.appid)) {
                ReportHelper.reportUrls(context, storeList.rtp_method, apkInfo.rpt_ss, storeList.flag_replace, null);
                reportedIds.add(apkInfo.appid);
            }
        }

        @Override
        public int getItemCount() {
            return storeList.list.size();
        }

        /**
         * Takes one of two paths depending on storeList.flag_download. When it is 1, the first
         * rpt_cd URL is requested and its JSON reply must supply href_download before anything is
         * queued, while the other URLs are sent with no callback. Otherwise the click URLs are
         * reported with the last touch position, only when reportClick is true, and the listed
         * href_download is queued at once.
         */
        private void startDownload(final StoreApkInfo info, boolean reportClick) {

            if (1 == storeList.flag_download) {
                // The first click report returns the real download address
                for (int i = 0; i < info.rpt_cd.size(); i++) {

                    // If rpt_cd is empty, this loop never runs, so no state, task or download is
                    // created.
                    if (i == 0) {
                        // The state -1 and the task are stored before the request goes out, so the
                        // app is already marked while the address is fetched.
                        DownloadTaskStore.getInstance().setState(info.appid, -1);

                        // The task starts at zero bytes and 0.0 progress and keeps the listed
                        // href_download. Only the DmBean below gets the address from the reply.
                        DownloadTaskStore.DownloadTask downloadTask = new DownloadTaskStore.DownloadTask(
                                0L,
                                0L,
                                0.0F,
                                info.icon,
                                info.appname,
                                info.href_download,
                                info.appid,
                                info.apk,
                                info.versioncode,
                                info.rpt_dc,
                                info.rpt_dl,
                                storeList.rtp_method
                        );

                        DownloadTaskStore.getInstance().putTask(info.appid, downloadTask);

                        ReportHelper.reportUrl(context, storeList.rtp_method, info.rpt_cd.get(i), false, 0L, new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                String body = response.body();

                                if (body != null) {
                                    RptBean rptBean = null;
                                    try {
                                        rptBean = gson.fromJson(body, RptBean.class);
                                    } catch (JsonParseException e) {
                                        // Unparsable response is handled as a failed download below
                                    }
                                    // A null body, unparsable JSON or a reply without
                                    // href_download all fall through to the cleanup below.
                                    if (rptBean != null && rptBean.href_download != null) {
                                        DmBean mDownloadBean = buildDownloadBean(info, rptBean.href_download);
                                        // The bean is added to DownloadManager before it is
                                        // enqueued, the same order as in the other branch.
                                        DownloadManager.getInstance().addTask(mDownloadBean);
                                        DownloadEnqueuer.enqueue(mDownloadBean);
                                        return;
                                    }
                                }
                                // Undoes the state and task stored before the request, so the next
                                // redraw no longer shows the app as pending.
                                DownloadTaskStore.getInstance().removeState(info.appid);
                                DownloadTaskStore.getInstance().removeTask(info.appid);
                                Toast.makeText(context, R.string.down_failed, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onError(Response<String> response) {
                                // A failed request gets the same cleanup and toast as an unusable
                                // reply.
                                super.onError(response);
                                DownloadTaskStore.getInstance().removeState(info.appid);
                                DownloadTaskStore.getInstance().removeTask(info.appid);
                                Toast.makeText(context, R.string.down_failed, Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        // The later click URLs are sent with no callback, and their replies are
                        // ignored.
                        ReportHelper.reportUrl(context, storeList.rtp_method, info.rpt_cd.get(i), false, 0L, null);
                    }
                }
            } else {
                // In this branch reportClick alone decides whether click URLs are sent. The
                // download is queued either way.
                if (reportClick) {
                    ReportHelper.reportUrls(context, storeList.rtp_method, info.rpt_cd, storeList.flag_replace, new ClickInfo(touchX, touchY));
                }
                DmBean mDownloadBean = buildDownloadBean(info, null);
                DownloadManager.getInstance().addTask(mDownloadBean);
                DownloadEnqueuer.enqueue(mDownloadBean);
            }
        }

        /**
         * Copies the app info and report URLs into a DmBean. A non-null down_url, which is the
         * address taken from the click reply, replaces the listed href_download, while passing
         * null, as the branch without flag_download does, keeps apkInfo.href_download.
         */
        private DmBean buildDownloadBean(StoreApkInfo apkInfo, String down_url) {

            DmBean mDownloadBean = new DmBean();
            mDownloadBean.packageName = apkInfo.apk;
            mDownloadBean.appId = apkInfo.appid;
            mDownloadBean.appName = apkInfo.appname;
            mDownloadBean.iconUrl = apkInfo.icon;
            if (down_url != null) {
                mDownloadBean.downUrl = down_url;
            } else {
                mDownloadBean.downUrl = apkInfo.href_download;
            }
            mDownloadBean.size = apkInfo.size;
            mDownloadBean.versionCode = apkInfo.versioncode;
            mDownloadBean.versionName = apkInfo.versionname;
            mDownloadBean.repDc = apkInfo.rpt_dc;
            mDownloadBean.repInstall = apkInfo.rpt_ic;
            mDownloadBean.repAc = apkInfo.rpt_ac;
            mDownloadBean.repDel = apkInfo.rpt_dl;
            mDownloadBean.method = storeList.rtp_method;
            return mDownloadBean;
        }
    }
}
