package com.st.storelib.view.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;
import android.widget.TextView;

import com.daldevel.standin.StandInServer;
import com.st.storelib.R;
import com.st.storelib.StoreRun;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Store J4: the titled sub-list shows its title, lists the apps of its own slot, and its back icon closes it. */
@RunWith(RobolectricTestRunner.class)
public class HomeContentActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void titledListShowsTheSlotsAppsAndGoesBack() throws Exception {
        File data = tmp.newFolder();
        StoreRun.write(data, StoreRun.BZY, StoreRun.bzy("com.example.game", "Star Game", ""));
        try (StandInServer server = StoreRun.serve(data, 80)) {
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            HomeContentActivity.start(caller, true, "Games", false, "POS00099");
            HomeContentActivity screen = Robolectric.buildActivity(HomeContentActivity.class,
                    shadowOf(caller).getNextStartedActivity()).setup().get();
            assertEquals("Games", ((TextView) screen.findViewById(R.id.home_title)).getText().toString());
            RecyclerView list = screen.findViewById(R.id.app_list_view);
            assertTrue(StoreRun.until(() -> list.getChildCount() > 0));
            assertEquals("Star Game", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
            assertTrue(server.requests().stream().anyMatch(r -> r.uri.contains("posid=POS00099")));
            Toolbar bar = screen.findViewById(R.id.store_toolbar);
            for (int i = 0; i < bar.getChildCount(); i++) {
                if (bar.getChildAt(i) instanceof ImageButton) bar.getChildAt(i).performClick(); // the back icon
            }
            assertTrue(screen.isFinishing());
        }
    }
}
