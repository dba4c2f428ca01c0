package com.branebex.gdtsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.daldevel.standin.StandInServer;
import com.daldevel.universe.server.AdServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** InteractionActivity asks the ad server for its posid and plays the reply as a reward video, then the reward page. */
@RunWith(RobolectricTestRunner.class)
public class InteractionActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void posidAdPlaysAsRewardVideoThenOpensTheRewardPage() throws Exception {
        try (StandInServer server = AdServer.start(tmp.getRoot(), AdServer.ad("sdk", 5000, "\"sdk_co\":\"jrt-video\""))) {
            InteractionActivity trampoline = Robolectric.buildActivity(InteractionActivity.class,
                    new Intent().putExtra("posid", "POS00099")).setup().get();
            AdServer.await(trampoline::isFinishing);
            Intent video = shadowOf(trampoline).getNextStartedActivity();
            assertEquals(TTSDKRewardVideoActivity.class.getName(), video.getComponent().getClassName());
            TTSDKRewardVideoActivity player = Robolectric.buildActivity(TTSDKRewardVideoActivity.class, video).setup().get();
            AdServer.await(() -> ShadowDialog.getLatestDialog() != null && AdServer.got(server, "/s_rpt"));
            Dialog ad = ShadowDialog.getLatestDialog();
            ScreenAds.clickAd(ad.getWindow().getDecorView());
            ad.dismiss();
            AdServer.await(player::isFinishing);
            assertTrue(AdServer.got(server, "/succ_rpt") && AdServer.got(server, "/c_rpt"));
            assertTrue(AdServer.got(server, "/adv/bzy?posid=POS00046"));
            assertEquals(TTSDKReceiveRewardActivity.class.getName(),
                    shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
