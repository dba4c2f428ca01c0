package com.daldevel.newdiscovery.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.daldevel.standin.StandInServer;
import com.daldevel.ui.R;
import com.st.storelib.StoreRun;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * J19-J21: the movie feed, added the way the discover screen's movie tab adds it (that tab is off in
 * this build), shows the served tabs and each tab's videos.
 */
@RunWith(RobolectricTestRunner.class)
public class MovieFragmentTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void movieTabListsTheServedVideos() throws Exception {
        File data = tmp.newFolder();
        StoreRun.write(data, "movies/tabs", "[{\"id\":\"t1\",\"name\":\"Funny\"}]");
        StoreRun.write(data, "movies/list", "[{\"type\":1,\"id\":\"v1\",\"title\":\"Cat on a piano\",\"name\":\"Ann\",\"play\":12,\"duration\":61}]");
        try (StandInServer server = StoreRun.serve(data, 80)) {
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            MovieFragment movies = new MovieFragment();
            MovieFragment.setVisible(true);
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, movies).commitNow();
            assertTrue(StoreRun.until(() -> activity.findViewById(R.id.movie_list) != null
                    && ((RecyclerView) activity.findViewById(R.id.movie_list)).getChildCount() > 0));
            RecyclerView list = activity.findViewById(R.id.movie_list);
            assertEquals("12次播放 01:01", ((TextView) list.getChildAt(0).findViewById(R.id.movie_count)).getText().toString());
            assertTrue(server.requests().stream().anyMatch(r -> r.uri.startsWith("/movies/list?") && r.uri.contains("tab=t1")));
        }
    }

    @Test
    public void advertRowShowsItsTitleAndReportsItsShow() throws Exception {
        File data = tmp.newFolder();
        StoreRun.write(data, "movies/tabs", "[{\"id\":\"t1\",\"name\":\"Funny\"}]");
        StoreRun.write(data, "movies/list", "[{\"type\":0,\"advert\":{\"title\":\"Ad row\",\"showType\":{\"type\":\"bb_img\"},"
                + "\"rpShown\":[\"http://api.quamevo.example/shown\"]}}]");
        try (StandInServer server = StoreRun.serve(data, 80)) {
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            MovieFragment.setVisible(true);
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MovieFragment()).commitNow();
            assertTrue(StoreRun.until(() -> activity.findViewById(R.id.movie_advert_title) != null
                    && activity.findViewById(R.id.movie_advert_title).isShown()
                    && server.requests().stream().anyMatch(r -> r.uri.startsWith("/shown"))));
            assertEquals("Ad row", ((TextView) activity.findViewById(R.id.movie_advert_title)).getText().toString());
        }
    }
}
