package com.daldevel.android.wifip2p;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.daldevel.android.wifishare.R;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Job 8: the web share serves the chosen file to a plain HTTP client and lists the fetch. */
@RunWith(RobolectricTestRunner.class)
public class ActivityWebShareTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void servesTheChosenFileToABrowser() throws Exception {
        File file = tmp.newFile("song.mp3");
        Files.write(file.toPath(), "music".getBytes());
        FileSelection.getInstance().clear();
        FileSelection.getInstance().add(new CartEntry("audio", file));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityWebShare.start(host, false);
        ActivityController<ActivityWebShare> controller = Robolectric.buildActivity(ActivityWebShare.class,
                shadowOf(host).getNextStartedActivity()).setup();
        try {
            try (InputStream in = new URL("http://127.0.0.1:8080/files/0").openStream()) {
                assertEquals("music", new String(in.readAllBytes()));
            }
            ListView list = controller.get().findViewById(R.id.webRecvList);
            for (int i = 0; i < 100 && list.getCount() == 0; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            assertEquals("song.mp3 \u2192 127.0.0.1", list.getItemAtPosition(0));
        } finally {
            controller.destroy();
        }
        assertEquals(0, FileSelection.getInstance().getCount());
    }
}
