package com.branebex.gdtsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.daldevel.standin.StandInServer;
import com.daldevel.universe.server.AdServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The reward page shows the prize; with a balance over the cash point, withdraw opens the POS00047 withdrawal page. */
@RunWith(RobolectricTestRunner.class)
public class TTSDKReceiveRewardActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void prizeShownAndWithdrawOpensTheWithdrawalPage() throws Exception {
        String prize = AdServer.ad("get_prize", 5000, "\"get_prize\":0.5,\"have_prize\":20,\"cash_point\":10");
        try (StandInServer server = AdServer.start(tmp.getRoot(), prize)) {
            TTSDKReceiveRewardActivity page = Robolectric.buildActivity(TTSDKReceiveRewardActivity.class,
                    new Intent().putExtra("reward_bzy", prize)).setup().get();
            AdServer.await(() -> AdServer.got(server, "/s_rpt"));
            page.findViewById(R.id.receive_reward_tixian_container).performClick();
            AdServer.await(() -> AdServer.got(server, "/adv/bzy?posid=POS00047") && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            assertTrue(AdServer.got(server, "/d_rpt"));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(TTSDKGetMoneyActivity.class.getName(), next.getComponent().getClassName());
            TTSDKGetMoneyActivity money = Robolectric.buildActivity(TTSDKGetMoneyActivity.class, next).setup().get();
            assertTrue(((TextView) money.findViewById(R.id.get_money_middle_top_tx)).getText().toString().contains("20"));
        }
    }
}
