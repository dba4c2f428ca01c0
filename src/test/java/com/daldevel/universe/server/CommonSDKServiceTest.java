package com.daldevel.universe.server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.daldevel.standin.StandInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

/** CREATE_FLOATWINDOW shows the floating ad ball; a tap reports, closes it and opens the ad of its posid. */
@RunWith(RobolectricTestRunner.class)
public class CommonSDKServiceTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void floatingBallShowsAndATapOpensItsAd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Files.write(new File(tmp.getRoot(), "icon.png").toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        try (StandInServer server = AdServer.start(tmp.getRoot(), AdServer.ad("web", 5000))) {
            CommonSDKService service = Robolectric.buildService(CommonSDKService.class).create().get();
            service.onHandleIntent(new Intent("com.daldevel.commonsdk.CREATE_FLOATWINDOW").putExtra("float_window",
                    AdServer.ad("web", 5000, "\"c_action\":{\"posid\":\"POS00050\"}")));
            ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
            AdServer.await(() -> windows.getViews().size() == 1 && AdServer.got(server, "/s_rpt"));
            View ball = windows.getViews().get(0);
            assertEquals(WindowManager.LayoutParams.WRAP_CONTENT, ball.getLayoutParams().height);
            long t = SystemClock.uptimeMillis();
            ball.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
            ball.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 6, 5, 0));
            ball.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
            assertEquals(0, windows.getViews().size());
            AdServer.await(() -> AdServer.got(server, "/adv/bzy?posid=POS00050") && shadowOf(app).peekNextStartedActivity() != null);
            assertEquals(AdServer.HOST + "/app.apk", shadowOf(app).getNextStartedActivity().getDataString());
        }
    }
}
