package com.oblevex.store.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.daldevel.standin.StandInServer;
import com.oblevex.store.R;
import com.st.storelib.StoreRun;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** oblevex J14/J15 (reached by their manifest entries only): an essential app's button downloads it; the task list shows it. */
@RunWith(RobolectricTestRunner.class)
public class DMActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void downloadedEssentialAppIsListedByTheTaskScreen() throws Exception {
        File data = tmp.newFolder();
        StoreRun.write(data, "common/appstore", "{\"market\":\"m7\"}");
        StoreRun.write(data, "market.php", "{\"list\":[{\"appname\":\"Weather Now\",\"apk\":\"com.example.weather\",\"size\":\"3\","
                + "\"versioncode\":\"1\",\"appid\":\"7\",\"href_download\":\"http://market.example:7701/w.apk\"}]}");
        StoreRun.write(data, "w.apk", "apk");
        try (StandInServer api = StoreRun.serve(data, 80); StandInServer market = StoreRun.serve(data, 7701)) {
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            EssentialAppActivity.startForSelf(home);
            EssentialAppActivity essential = Robolectric.buildActivity(EssentialAppActivity.class,
                    shadowOf(home).getNextStartedActivity()).setup().get();
            RecyclerView list = essential.findViewById(R.id.essential_recycler);
            assertTrue(StoreRun.until(() -> list.getChildCount() > 0));
            list.getChildAt(0).findViewById(R.id.app_down).performClick();
            assertTrue(StoreRun.until(() -> market.requests().stream().anyMatch(r -> r.uri.equals("/w.apk"))));
            DMActivity tasks = Robolectric.buildActivity(DMActivity.class).setup().get();
            RecyclerView rows = tasks.findViewById(R.id.dm_list);
            assertTrue(StoreRun.until(() -> rows.getChildCount() > 0));
            assertEquals("Weather Now", ((TextView) rows.getChildAt(0).findViewById(R.id.ob_download_name)).getText().toString());
        }
    }
}
