package com.daldevel.processor.downloadedrec;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.daldevel.ui.R;

public class DiscoverDownLoadRec extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // 获得下载的id
        long downId = intent.getLongExtra(
                DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        DownloadManager.Query downloadQuery = new DownloadManager.Query();
        downloadQuery.setFilterById(downId);
        DownloadManager dm = (DownloadManager)
                context.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor = dm.query(downloadQuery);// 一条数据cursor
        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
            if (DownloadManager.STATUS_SUCCESSFUL == cursor.getInt(columnIndex)) {
                // 下载完成安装APK
                String uriString = cursor
                        .getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                Log.e("uriString", "onReceive: " + uriString);
                openApk(context, Uri.parse("file://" + uriString));
                Intent in = new Intent("com.dc.discoverdownloadapk");
                in.putExtra("downloadId", downId);
                LocalBroadcastManager.getInstance(context).sendBroadcast(in);
            } else {
                Toast.makeText(context, R.string.download_fail, Toast.LENGTH_SHORT).show();
            }
        }
        cursor.close();
    }

    private void openApk(Context context, Uri uri) {
        Intent it = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive");
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }
}
