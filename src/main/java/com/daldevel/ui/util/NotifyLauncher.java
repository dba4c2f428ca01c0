/*
 * Opens SpNotifyActivity from the given context 200 milliseconds after the call, through a shared
 * static Handler.
 */
package com.daldevel.ui.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.daldevel.ui.impl.notify.SpNotifyActivity;

public class NotifyLauncher {
    /**
     * Created without a Looper argument, so it posts to the looper of the thread that first loads
     * this class.
     */
    private static Handler handler = new Handler();

    public static void startNotifyDelayed(final Context context) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, SpNotifyActivity.class);
                context.startActivity(intent);
            }
        }, 200);
    }
}
