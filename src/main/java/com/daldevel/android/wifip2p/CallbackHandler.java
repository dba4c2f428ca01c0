package com.daldevel.android.wifip2p;

import android.os.Handler;
import android.os.Looper;

/**
 * Handler on the main looper that runs Wifi's delayed retries.
 */
class CallbackHandler extends Handler {

    CallbackHandler() {
        super(Looper.getMainLooper());
    }
}
