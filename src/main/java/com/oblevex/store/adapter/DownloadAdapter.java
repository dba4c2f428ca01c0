package com.oblevex.store.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.oblevex.store.R;
import com.oblevex.store.api.DownloadManager;
import com.oblevex.store.api.DownloadTaskStore;
import com.oblevex.store.api.ReportHelper;
import com.squareup.picasso.Picasso;
import com.oblevex.store.util.AppList;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Rows of the market's download tasks (keys of the DownloadTaskStore map): icon, name, progress
 * and a button that installs a finished download or deletes the task (sending its delete report).
 */
public class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.TaskHolder> {

    public interface OnEmptyListener {
        void onEmpty();
    }

    private final Context context;
    private final LayoutInflater inflater;
    private List<String> keys = new ArrayList<>();
    private OnEmptyListener emptyListener;

    public DownloadAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.keys.addAll(DownloadTaskStore.getInstance().getDownloadMap().keySet());
    }

    public void setOnEmptyListener(OnEmptyListener listener) {
        this.emptyListener = listener;
    }

    public void setTaskKeys(List<String> keys) {
        this.keys = new ArrayList<>(keys);
        notifyDataSetChanged();
    }

    public void refresh() {
        setTaskKeys(new ArrayList<>(DownloadTaskStore.getInstance().getDownloadMap().keySet()));
    }

    public void updateTask(String taskId) {
        int position = keys.indexOf(taskId);
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    @Override
    public TaskHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TaskHolder(inflater.inflate(R.layout.item_ob_download, parent, false));
    }

    @Override
    public void onBindViewHolder(TaskHolder holder, int position) {
        final String appId = keys.get(position);
        final DownloadTaskStore.DownloadTask task = DownloadTaskStore.getInstance().getTask(appId);
        if (task == null) {
            return;
        }
        holder.name.setText(task.appName);
        if (task.icon != null && !task.icon.isEmpty()) {
            Picasso.with(context).load(task.icon).into(holder.icon);
        }
        holder.progress.setProgress((int) (task.fraction * 100));
        Integer state = DownloadTaskStore.getInstance().getState(appId);
        final boolean done = state != null && state == 2;
        if (done) {
            holder.status.setText(R.string.install);
        } else if (state != null && state == -1) {
            holder.status.setText((int) (task.fraction * 100) + "%");
        } else if (state != null && state == 4) {
            holder.status.setText(R.string.waiting);
        } else {
            holder.status.setText(R.string.down_failed);
        }
        holder.action.setText(done ? R.string.install : R.string.delete);
        holder.action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (done && AppList.installApk(context, new File(DownloadManager.getApkPath(context, task.appName)))) {
                    return;
                }
                OkGo.getInstance().cancelTag(appId);
                DownloadTaskStore.getInstance().removeTask(appId);
                DownloadTaskStore.getInstance().removeState(appId);
                ReportHelper.reportUrls(context, task.method,
                        task.rptDl == null ? null : Collections.singletonList(task.rptDl), 0, null);
                refresh();
                if (keys.isEmpty() && emptyListener != null) {
                    emptyListener.onEmpty();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return keys.size();
    }

    static class TaskHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name, status;
        final ProgressBar progress;
        final Button action;

        TaskHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.ob_download_icon);
            name = (TextView) itemView.findViewById(R.id.ob_download_name);
            status = (TextView) itemView.findViewById(R.id.ob_download_status);
            progress = (ProgressBar) itemView.findViewById(R.id.ob_download_progress);
            action = (Button) itemView.findViewById(R.id.ob_download_action);
        }
    }
}
