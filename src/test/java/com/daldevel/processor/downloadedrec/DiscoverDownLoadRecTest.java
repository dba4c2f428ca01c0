package com.daldevel.processor.downloadedrec;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** wifip2p.md job 21: the host's DOWNLOAD_COMPLETE reaches the manifest receiver: a finished APK opens the installer, a failed one toasts. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverDownLoadRecTest {

    static long download(Application app, int status) {
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse("http://store.example/a.apk"));
        long id = dm.enqueue(request);
        shadowOf(request).setStatus(status);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        ShadowLooper.idleMainLooper();
        return id;
    }

    @Test
    public void finishedApkOpensTheInstallerAndAFailureToasts() {
        Application app = RuntimeEnvironment.getApplication();
        final List<Long> done = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                done.add(intent.getLongExtra("downloadId", -1));
            }
        }, new IntentFilter("com.dc.discoverdownloadapk"));
        long id = download(app, DownloadManager.STATUS_SUCCESSFUL);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("[" + id + "]", done.toString());

        download(app, DownloadManager.STATUS_FAILED);
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
    }
}
