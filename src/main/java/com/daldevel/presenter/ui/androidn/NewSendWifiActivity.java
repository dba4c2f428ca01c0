/*
 * Adds a static launcher to the UI-layer send-over-WiFi screen, keeps the base setupInteraction,
 * and on every resume calls getWifiAp when isWifiApOpen reports true, logging that check first.
 */
package com.daldevel.presenter.ui.androidn;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class NewSendWifiActivity extends com.daldevel.ui.impl.androidn.NewSendWifiActivity {
    @Override
    public void setupInteraction() {
        super.setupInteraction();

    }


    /**
     * Starts the screen with a plain explicit intent that carries no extras or flags.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, NewSendWifiActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if(isWifiApOpen(this)){
            Log.e("NewSendWifiActivity","是否打开WiFi热点= " + isWifiApOpen(this));
            getWifiAp(this);
        }
    }
}
