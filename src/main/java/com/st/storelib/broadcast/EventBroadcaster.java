/*
 * Sends an event string as an in-process local broadcast with action com.app.store.v1 under extra
 * "event"; StoreLib.appContext must be set first.
 */
package com.st.storelib.broadcast;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.st.storelib.base.StoreLib;

public class EventBroadcaster {
    public static void sendEvent(String event){
        Intent intent = new Intent("com.app.store.v1");
        intent.putExtra("event",event);
        LocalBroadcastManager.getInstance(StoreLib.appContext).sendBroadcast(intent);
    }
}
