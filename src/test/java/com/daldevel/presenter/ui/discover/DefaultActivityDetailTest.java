package com.daldevel.presenter.ui.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.webkit.WebView;
import android.widget.TextView;

import com.daldevel.newdiscovery.movie.MovieDetailActivity;
import com.oblevex.store.activity.DetailActivity;
import com.quamevo.chafer.ChaferBrowser;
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

/** A "chafer", "movie" or "yyb" detail request picks a served item of that feed and opens its page; a failure opens discover. */
@RunWith(RobolectricTestRunner.class)
public class DefaultActivityDetailTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Starts the router for detailType and returns the activity it opens once the server has answered. */
    private static Intent route(String detailType) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(DefaultActivity.class, new Intent().putExtra("detailType", detailType)).setup();
        Intent[] next = new Intent[1];
        assertTrue(StoreRun.until(() -> (next[0] = Shadows.shadowOf(app).getNextStartedActivity()) != null));
        return next[0];
    }

    @Test
    public void newsDetailOpensAServedStoryAndLeavesToTheNewsTab() throws Exception {
        File data = tmp.newFolder();
        StoreRun.write(data, "chafer/news", "[{\"title\":\"Bridge opens\",\"href\":\"http://api.quamevo.example/story.html\"}]");
        try (StandInServer server = StoreRun.serve(data, 80)) {
            Intent next = route("chafer");
            assertEquals(ChaferBrowser.class.getName(), next.getComponent().getClassName());
            String asked = server.requests().get(0).uri;
            assertTrue(asked, asked.startsWith("/chafer/news?") && asked.contains("channel=youlike") && asked.contains("page=1"));
            ChaferBrowser browser = Robolectric.buildActivity(ChaferBrowser.class, next).setup().get();
            WebView page = (WebView) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals("http://api.quamevo.example/story.html", Shadows.shadowOf(page).getLastLoadedUrl());
            browser.finish();
            Intent back = Shadows.shadowOf(browser).getNextStartedActivity();
            assertEquals(ActivityDiscover.class.getName(), back.getComponent().getClassName());
            assertEquals(0, back.getIntExtra("newDiscover", -1));
        }
    }

    @Test
    public void aFailedOrEmptyNewsRequestOpensTheNewsTab() throws Exception {
        File data = tmp.newFolder();
        try (StandInServer server = StoreRun.serve(data, 80)) {
            Intent next = route("chafer");
            assertEquals(ActivityDiscover.class.getName(), next.getComponent().getClassName());
            assertEquals(0, next.getIntExtra("newDiscover", -1));
            StoreRun.write(data, "chafer/news", "[]");
            next = route("chafer");
            assertEquals(ActivityDiscover.class.getName(), next.getComponent().getClassName());
            assertEquals(0, next.getIntExtra("newDiscover", -1));
        }
    }

    @Test
    public void appDetailOpensAServedApp() throws Exception {
        File data = tmp.newFolder();
        StoreRun.write(data, "market.php", "{\"list\":[{\"appname\":\"Chess\",\"href_detail\":\"http://market.example:7701/detail.php?id=7\"}]}");
        StoreRun.write(data, "detail.php", "{\"appname\":\"Chess\",\"apk\":\"org.chess\"}");
        try (StandInServer server = StoreRun.serve(data, 7701)) {
            Intent next = route("yyb");
            assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(server.requests().get(1).uri.startsWith("/detail.php?id=7&tmode=icon"));
            assertEquals("Chess", next.getBundleExtra("app_detail").getString("appName"));
            assertEquals(2, ((Intent) next.getParcelableExtra("55CF6E0716248405")).getIntExtra("newDiscover", -1));
        }
    }

    @Test
    public void movieDetailOpensTheServedVideo() throws Exception {
        File data = tmp.newFolder();
        StoreRun.write(data, "movies/list", "[{\"type\":1,\"id\":\"v1\",\"title\":\"Cat on a piano\",\"secret\":\"k\","
                + "\"params\":\"id=v1&t=SZST__TIME__SECOND\",\"url\":\"http://api.quamevo.example/movies/play\"}]");
        StoreRun.write(data, "movies/play", "http://api.quamevo.example/v1.mp4");
        try (StandInServer server = StoreRun.serve(data, 80)) {
            Intent next = route("movie");
            assertEquals(MovieDetailActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("http://api.quamevo.example/v1.mp4", next.getStringExtra(MovieDetailActivity.EXTRA_URL));
            assertTrue(server.requests().get(1).uri.matches("/movies/play\\?id=v1&t=\\d+&auth_code=\\w+"));
            MovieDetailActivity detail = Robolectric.buildActivity(MovieDetailActivity.class, next).setup().get();
            LinearLayout root = (LinearLayout) ((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals("Cat on a piano", ((TextView) root.getChildAt(1)).getText().toString());
        }
    }
}
