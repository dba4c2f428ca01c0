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

/** oblevex J14/J16 (reached by its manifest entry only): the essential-apps list comes from the market server. */
@RunWith(RobolectricTestRunner.class)
public class EssentialAppActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void essentialAppsListsTheMarketsApps() throws Exception {
        File data = tmp.newFolder();
        StoreRun.write(data, "common/appstore", "{\"market\":\"m7\"}");
        StoreRun.write(data, "market.php", "{\"list\":[{\"appname\":\"Weather Now\",\"apk\":\"com.example.weather\",\"downcount\":\"9\",\"size\":\"1048576\",\"versionname\":\"1.0\",\"versioncode\":\"1\",\"appid\":\"7\"}]}");
        try (StandInServer api = StoreRun.serve(data, 80); StandInServer market = StoreRun.serve(data, 7701)) {
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            EssentialAppActivity.startForSelf(home);
            EssentialAppActivity essential = Robolectric.buildActivity(EssentialAppActivity.class,
                    shadowOf(home).getNextStartedActivity()).setup().get();
            RecyclerView list = essential.findViewById(R.id.essential_recycler);
            assertTrue(StoreRun.until(() -> list.getChildCount() > 0));
            assertEquals("Weather Now", ((TextView) list.getChildAt(0).findViewById(R.id.app_name)).getText().toString());
            assertTrue(market.requests().get(0).uri.startsWith("/market.php?"));
        }
    }
}
