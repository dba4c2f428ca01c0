package com.daldevel.presenter.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.daldevel.presenter.ui.home.ActivityHome;
import com.daldevel.standin.StandInServer;
import com.daldevel.ui.R;
import com.daldevel.universe.server.AdServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher's splash ad: POS00080 is asked for, shown with its countdown and show report; skip opens home. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private SplashActivity accept() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        splash.findViewById(R.id.btn_confirm).performClick();
        return splash;
    }

    @Test
    public void splashAdCountsDownReportsItsShowAndSkipsToHome() throws Exception {
        try (StandInServer server = AdServer.start(tmp.getRoot(), AdServer.ad("web", 30000))) {
            SplashActivity splash = accept();
            TextView skip = (TextView) splash.findViewById(R.id.tv_skip);
            AdServer.await(() -> skip.getVisibility() == View.VISIBLE && AdServer.got(server, "/s_rpt"));
            assertTrue(AdServer.got(server, "/adv/bzy?posid=POS00080"));
            assertEquals(View.VISIBLE, splash.findViewById(R.id.view_ad).getVisibility());
            assertTrue(skip.getText().toString().matches("跳过\\d+s"));
            skip.performClick();
            assertEquals(ActivityHome.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void replyWithoutAdGoesHome() throws Exception {
        try (StandInServer server = AdServer.start(tmp.getRoot(), "{\"cnf\":{\"bzy\":{\"ysid\":\"YS1\",\"list\":[]}}}")) {
            SplashActivity splash = accept();
            AdServer.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
            assertEquals(ActivityHome.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            assertEquals(View.GONE, splash.findViewById(R.id.view_ad).getVisibility());
        }
    }
}
