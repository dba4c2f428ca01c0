package com.branebex.gdtsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.DecimalFormat;

/** The wallet credits each open, not a recreation; at 10 or more, withdraw leads to the exchange form, whose OK closes the wallet. */
@RunWith(RobolectricTestRunner.class)
public class GetMonetActivityTest {

    @Test
    public void openCreditsAndWithdrawGoesThroughExchange() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putFloat("left_money", 10f).commit();
        GetMonetActivity wallet = Robolectric.buildActivity(GetMonetActivity.class).setup().get();
        float left = PreferenceManager.getDefaultSharedPreferences(wallet).getFloat("left_money", 0f);
        assertTrue(left >= 10.01f && left <= 10.04f);
        wallet.findViewById(R.id.tixian).performClick();
        Intent exchange = shadowOf(wallet).getNextStartedActivityForResult().intent;
        String balance = "余额:" + new DecimalFormat("0.00").format(left) + "￥";
        assertEquals(balance, exchange.getStringExtra("money_string"));
        ExchangeActivity form = Robolectric.buildActivity(ExchangeActivity.class, exchange).setup().get();
        assertEquals(balance, ((TextView) form.findViewById(R.id.money_tv)).getText().toString());
        form.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        shadowOf(wallet).receiveResult(exchange, Activity.RESULT_OK, null);
        assertTrue(wallet.isFinishing());
    }

    @Test
    public void recreatingTheWalletCreditsNoSecondReward() {
        ActivityController<GetMonetActivity> controller = Robolectric.buildActivity(GetMonetActivity.class).setup();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(controller.get());
        float left = prefs.getFloat("left_money", 0f);
        controller.recreate();
        assertEquals(left, prefs.getFloat("left_money", 0f), 0f);
    }
}
