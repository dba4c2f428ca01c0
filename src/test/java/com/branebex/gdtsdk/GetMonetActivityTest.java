package com.branebex.gdtsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The wallet credits each open; at 10 or more, withdraw leads to the exchange form, whose OK closes the wallet. */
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
        assertEquals("余额:10.00￥", exchange.getStringExtra("money_string"));
        ExchangeActivity form = Robolectric.buildActivity(ExchangeActivity.class, exchange).setup().get();
        assertEquals("余额:10.00￥", ((TextView) form.findViewById(R.id.money_tv)).getText().toString());
        form.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        shadowOf(wallet).receiveResult(exchange, Activity.RESULT_OK, null);
        assertTrue(wallet.isFinishing());
    }
}
