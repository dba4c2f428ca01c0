package com.st.storelib.view.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.daldevel.standin.StandInServer;
import com.st.storelib.R;
import com.st.storelib.StoreRun;
import com.st.storelib.cart.CarManager;
import com.st.storelib.view.dm.DMAppActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Store J3, J6, J12: the store's entry screen announces itself and lists the served apps; a row's button
 * downloads the app and installs it, and an update keeps it in the cart; the download manager lists it and deletes
 * it on a long press.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherHomeActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void rowButtonDownloadsAndTheDownloadManagerDeletes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StoreRun.freshCart(app);
        List<String> events = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                events.add(intent.getStringExtra("event"));
            }
        }, new IntentFilter("com.app.store.v1"));
        File data = tmp.newFolder();
        StoreRun.write(data, StoreRun.BZY, StoreRun.bzy("com.example.notes", "Notes Pro",
                ",\"href_download\":\"http://ad.omb.example/apk/notes.apk\""));
        StoreRun.write(data, "apk/notes.apk", "PK apk");
        try (StandInServer server = StoreRun.serve(data, 80)) {
            LauncherHomeActivity home = Robolectric.buildActivity(LauncherHomeActivity.class).setup().get();
            assertEquals("FS_CL_NEW_PHONE_ZS_ICON", events.get(0));
            RecyclerView list = home.findViewById(R.id.app_list_view);
            assertTrue(StoreRun.until(() -> list.getChildCount() > 0));
            list.getChildAt(0).findViewById(R.id.button).performClick();
            Intent[] install = new Intent[1];
            assertTrue(StoreRun.until(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null));
            File apk = new File(install[0].getData().getPath());
            assertTrue(apk.isFile());
            app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.notes"))
                    .putExtra(Intent.EXTRA_REPLACING, true));
            ShadowLooper.idleMainLooper();
            assertEquals(1, CarManager.getInstance().getCars().size());

            home.findViewById(R.id.home_dm).performClick();
            Intent dmIntent = shadowOf(home).getNextStartedActivity();
            assertEquals(DMAppActivity.class.getName(), dmIntent.getComponent().getClassName());
            DMAppActivity dm = Robolectric.buildActivity(DMAppActivity.class, dmIntent).setup().get();
            RecyclerView rows = dm.findViewById(R.id.dm_list);
            assertTrue(StoreRun.until(() -> rows.getChildCount() > 0));
            assertEquals("Notes Pro", ((TextView) rows.getChildAt(0).findViewById(R.id.dm_title)).getText().toString());
            assertEquals(app.getString(R.string.store_install),
                    ((TextView) rows.getChildAt(0).findViewById(R.id.dm_button)).getText().toString());

            rows.getChildAt(0).performLongClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.getListView().performItemClick(null, 0, 0);
            assertTrue(StoreRun.until(() -> CarManager.getInstance().getCars().isEmpty()));
            assertEquals(View.VISIBLE, dm.findViewById(R.id.dm_no_order_ll).getVisibility());
            assertFalse(apk.exists());
        }
    }
}
