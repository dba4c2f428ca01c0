package com.daldevel.presenter.ui.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.daldevel.standin.StandInServer;
import com.daldevel.ui.R;
import com.st.storelib.StoreRun;
import com.st.storelib.view.detail.AppDetailActivity;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Store J2: home's discover screen, app tab: the list comes from the ad server; a tap opens the app's detail. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverAppTabTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void appTabListsTheServedAppsAndOpensTheDetail() throws Exception {
        File data = tmp.newFolder();
        StoreRun.write(data, StoreRun.BZY, StoreRun.bzy("com.example.notes", "Notes Pro",
                ",\"href_detail\":\"http://market.example:7701/detail/notes\",\"rpt_ct\":[\"http://ad.omb.example/rpt/ct\"]"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        try (StandInServer server = StoreRun.serve(data, 80)) {
            ActivityDiscover.startWithIndex(RuntimeEnvironment.getApplication(), 0);
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Activity discover = Robolectric.buildActivity(ActivityDiscover.class, started).setup().get();
            discover.findViewById(R.id.discover_tab_version_app).performClick();
            assertTrue(StoreRun.until(() -> {
                RecyclerView list = discover.findViewById(com.st.storelib.R.id.app_list_view);
                return list != null && list.getChildCount() > 0;
            }));
            RecyclerView list = discover.findViewById(com.st.storelib.R.id.app_list_view);
            assertEquals("Notes Pro", ((TextView) list.getChildAt(0).findViewById(com.st.storelib.R.id.title)).getText().toString());

            list.getChildAt(0).performClick();
            Intent detail = shadowOf(discover).getNextStartedActivity();
            assertEquals(AppDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals("http://market.example:7701/detail/notes", detail.getStringExtra("_url"));
            assertTrue(StoreRun.until(() -> server.requests().size() > 1));
            assertEquals("/rpt/ct", server.requests().get(1).uri);
        }
    }
}
