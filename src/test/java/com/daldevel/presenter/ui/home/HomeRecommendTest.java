package com.daldevel.presenter.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;
import android.widget.ListView;

import com.daldevel.standin.StandInServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** J2: home's app recommendation: once the operate config holds the home slot, the slot's market list shows in a dialog. */
@RunWith(RobolectricTestRunner.class)
public class HomeRecommendTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The requests run on worker threads and hand on through the main looper, so it is run while waiting. */
    static void waitFor(StandInServer server, String uri) throws InterruptedException {
        for (int i = 0; i < 400 && server.find(uri) == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void homeSlotShowsTheMarketsApps() throws Exception {
        File data = folder.newFolder();
        new File(data, "common").mkdirs();
        Files.write(new File(data, "common/operate").toPath(), "{\"app_homepage\":{}}".getBytes());
        Files.write(new File(data, "market.php").toPath(), "{\"list\":[{\"appname\":\"Notes\"}]}".getBytes());
        try (StandInServer api = new StandInServer(data, 80); StandInServer market = new StandInServer(data, 7701)) {
            // The first start saves the operate config; its app-store slot is not served yet.
            Robolectric.buildActivity(ActivityHome.class).setup();
            waitFor(api, "/common/appstore");
            Files.write(new File(data, "common/appstore").toPath(), "{\"market\":\"m1\"}".getBytes());
            ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
            waitFor(market, "/market.php");
            assertTrue(market.find("/market.php").uri, market.find("/market.php").uri.contains("market=m1"));
            DialogFragment shown = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("splash");
            ListView apps = (ListView) ((ViewGroup) shown.getDialog().findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0);
            assertEquals("Notes", apps.getAdapter().getItem(0));
        }
    }
}
