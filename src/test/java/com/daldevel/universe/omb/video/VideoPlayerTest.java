package com.daldevel.universe.omb.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.VideoView;

import com.daldevel.standin.StandInServer;
import com.daldevel.universe.omb.network.report.Tracker;
import com.daldevel.universe.server.AdServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.stream.Collectors;

/** The video ad player's events reach the report URLs of their rules: start, the 50 % range, click, completion. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void playbackEventsSendTheirReports() throws Exception {
        final int[] position = {0};
        VideoView view = new VideoView(RuntimeEnvironment.getApplication()) {
            @Override
            public int getDuration() {
                return 1000;
            }

            @Override
            public int getCurrentPosition() {
                return position[0];
            }
        };
        VideoInfo info = new VideoInfo();
        info.url = AdServer.HOST + "/video.mp4";
        VideoPlayer player = new VideoPlayer();
        VideoController controller = player.setup(view, info);
        String h = AdServer.HOST + "/";
        player.setListener(VideoReporter.AdReportEventListener.newBuilder()
                .addRule(VideoEvent.PROGRESS_START, Collections.singletonList(h + "start"), null, null)
                .addRule(VideoEvent.PROGRESS_RANGE, Collections.singletonList(h + "mid"), VideoPlayer.ProgressRange.MID_RANGE, null)
                .addRule(VideoEvent.ON_CLICK, Collections.singletonList(h + "click"), null, null)
                .addRule(VideoEvent.COMPLETED, Collections.singletonList(h + "done"), null, null)
                .setController(controller)
                .setListener((c, urls) -> Tracker.sender.send(urls))
                .build());
        try (StandInServer server = AdServer.start(tmp.getRoot(), "")) {
            controller.play2();
            shadowOf(view).getOnPreparedListener().onPrepared(null);
            position[0] = 600;
            ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
            AdServer.await(() -> AdServer.got(server, "/mid"));
            view.performClick();
            AdServer.await(() -> AdServer.got(server, "/click"));
            shadowOf(view).getOnCompletionListener().onCompletion(null);
            AdServer.await(() -> AdServer.got(server, "/done"));
            assertEquals("/start /mid /click /done", server.requests().stream().map(r -> r.uri).collect(Collectors.joining(" ")));
        }
    }
}
