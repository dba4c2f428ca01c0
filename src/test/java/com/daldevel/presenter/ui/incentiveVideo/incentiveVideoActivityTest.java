package com.daldevel.presenter.ui.incentiveVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.daldevel.Rows;
import com.daldevel.standin.StandInServer;
import com.daldevel.ui.R;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** J24: the reward-video list comes from the quamevo API; a tapped movie plays after its reward ad closes. */
@RunWith(RobolectricTestRunner.class)
public class incentiveVideoActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void movieListedThenPlayedAfterTheRewardAd() throws Exception {
        File data = folder.newFolder();
        new File(data, "common").mkdirs();
        Files.write(new File(data, "common/movies").toPath(),
                "[{\"title\":\"Sea.mp4\",\"coverUrl\":\"\",\"playUrl\":\"http://video.quamevo.example/sea.mp4\"}]".getBytes());
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        incentiveVideoActivity.start(caller);
        incentiveVideoActivity videos;
        RecyclerView list;
        try (StandInServer server = new StandInServer(data, 80)) {
            videos = Robolectric.buildActivity(incentiveVideoActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
            list = videos.findViewById(R.id.recycleView);
            for (int i = 0; i < 200 && list.getAdapter().getItemCount() == 0; i++) {
                Thread.sleep(25);
                ShadowLooper.idleMainLooper();
            }
        }
        Rows.layout(list);
        assertEquals("Sea", ((TextView) list.getChildAt(0).findViewById(R.id.tv_video_desc)).getText().toString());

        list.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(ShadowToast.showedToast("恭喜你,可以观看电影了."));
        ShadowDialog.getLatestDialog().dismiss();
        ShadowLooper.idleMainLooper();
        Intent player = shadowOf(videos).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, player.getAction());
        assertEquals("http://video.quamevo.example/sea.mp4", player.getDataString());
    }
}
