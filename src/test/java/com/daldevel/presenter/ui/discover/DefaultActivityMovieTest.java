package com.daldevel.presenter.ui.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldevel.newdiscovery.movie.MovieDetailActivity;
import com.daldevel.standin.StandInServer;
import com.st.storelib.StoreRun;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** A "movie" detail request picks a served video, asks its play address and opens MovieDetailActivity with it. */
@RunWith(RobolectricTestRunner.class)
public class DefaultActivityMovieTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void movieDetailOpensTheServedVideo() throws Exception {
        File data = tmp.newFolder();
        StoreRun.write(data, "movies/list", "[{\"type\":1,\"id\":\"v1\",\"title\":\"Cat on a piano\",\"secret\":\"k\","
                + "\"params\":\"id=v1&t=SZST__TIME__SECOND\",\"url\":\"http://api.quamevo.example/movies/play\"}]");
        StoreRun.write(data, "movies/play", "http://api.quamevo.example/v1.mp4");
        Application app = RuntimeEnvironment.getApplication();
        try (StandInServer server = StoreRun.serve(data, 80)) {
            Robolectric.buildActivity(DefaultActivity.class, new Intent().putExtra("detailType", "movie")).setup();
            Intent[] next = new Intent[1];
            assertTrue(StoreRun.until(() -> (next[0] = Shadows.shadowOf(app).getNextStartedActivity()) != null));
            assertEquals(MovieDetailActivity.class.getName(), next[0].getComponent().getClassName());
            assertEquals("http://api.quamevo.example/v1.mp4", next[0].getStringExtra(MovieDetailActivity.EXTRA_URL));
            assertTrue(server.requests().get(1).uri.matches("/movies/play\\?id=v1&t=\\d+&auth_code=\\w+"));
            MovieDetailActivity detail = Robolectric.buildActivity(MovieDetailActivity.class, next[0]).setup().get();
            LinearLayout root = (LinearLayout) ((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals("Cat on a piano", ((TextView) root.getChildAt(1)).getText().toString());
        }
    }
}
