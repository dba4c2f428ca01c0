package com.branebex.gdtsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.daldevel.standin.StandInServer;
import com.daldevel.universe.server.AdServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A com.daldevel.plugin VIEW link opens the deep link in its msg, reports its click and closes. */
@RunWith(RobolectricTestRunner.class)
public class ExtraDplActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void pluginLinkOpensTheDeepLinkAndReportsTheClick() throws Exception {
        String msg = "{\"tdpl\":\"market://details?id=x\",\"c_rpt\":[\"" + AdServer.HOST + "/c_rpt\"]}";
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("com.daldevel.plugin://open?msg=" + Uri.encode(msg)));
        assertEquals(ExtraDplActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        try (StandInServer server = AdServer.start(tmp.getRoot(), "")) {
            ExtraDplActivity a = Robolectric.buildActivity(ExtraDplActivity.class, link).setup().get();
            assertTrue(a.isFinishing());
            assertEquals("market://details?id=x", shadowOf(a).getNextStartedActivity().getDataString());
            AdServer.await(() -> AdServer.got(server, "/c_rpt"));
        }
    }
}
