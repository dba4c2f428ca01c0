package com.st.storelib.view.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.TextView;

import com.daldevel.standin.StandInServer;
import com.st.storelib.R;
import com.st.storelib.StoreRun;
import com.st.storelib.base.StoreLib;

import java.io.File;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Store J7: a submitted keyword goes to the ad server's search slot; the results, or the empty row, are listed. */
@RunWith(RobolectricTestRunner.class)
public class SearchAppActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private StandInServer server;

    @After
    public void close() {
        server.close();
    }

    private RecyclerView search(String reply) throws Exception {
        File data = tmp.newFolder();
        StoreRun.write(data, StoreRun.BZY, reply);
        server = StoreRun.serve(data, 80);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        SearchAppActivity.start(home);
        SearchAppActivity activity = Robolectric.buildActivity(SearchAppActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ((SearchView) activity.findViewById(R.id.search_view)).setQuery("chess", true);
        RecyclerView list = activity.findViewById(R.id.search_recycler);
        assertTrue(StoreRun.until(() -> list.getChildCount() > 0));
        return list;
    }

    private static String text(RecyclerView list, int row, int id) {
        TextView view = id == 0 ? (TextView) list.getChildAt(row) : list.getChildAt(row).findViewById(id);
        return view.getText().toString();
    }

    @Test
    public void keywordFindsTheServedApps() throws Exception {
        RecyclerView list = search(StoreRun.bzy("com.example.chess", "Chess Master", ""));
        assertEquals("Chess Master", text(list, 1, R.id.title));
        assertTrue(server.requests().stream().anyMatch(r -> r.uri.contains("search=chess")
                && r.uri.contains("posid=" + StoreLib.DefaultCategory.getSearchCategory())));
    }

    @Test
    public void noMatchShowsTheEmptyRow() throws Exception {
        RecyclerView list = search(StoreRun.bzy());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.store_search_null), text(list, 0, 0));
    }
}
