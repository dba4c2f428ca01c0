package com.daldevel.universe.omb.network.report;

import static org.junit.Assert.assertEquals;

import com.daldevel.standin.StandInServer;
import com.daldevel.universe.server.AdServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.stream.Collectors;

/** Queued reports go out one ad at a time, in order; a failed report drops the rest of that ad's reports. */
@RunWith(RobolectricTestRunner.class)
public class ReportManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void reportsGoInOrderAndAFailureDropsTheAdsRest() throws Exception {
        for (String ok : new String[]{"a1", "b1", "b2"}) {
            new File(tmp.getRoot(), ok).createNewFile();
        }
        try (StandInServer server = AdServer.start(tmp.getRoot(), "")) {
            String h = AdServer.HOST + "/";
            ReportManager.getInstance().report("a", new String[]{h + "a1", h + "missing", h + "a2"});
            ReportManager.getInstance().report("b", new String[]{h + "b1", h + "b2"});
            AdServer.await(() -> AdServer.got(server, "/b2"));
            assertEquals("/a1 /missing /b1 /b2", server.requests().stream().map(r -> r.uri).collect(Collectors.joining(" ")));
        }
    }
}
