package com.daldevel.android.wifip2p;

import java.util.List;

/**
 * Told when Wifi has joined the peer's hotspot.
 */
public interface HotspotCallback {

    /** The selected entries handed back to FileSelection when the join is torn down. */
    List getResources();

    void onJoined(String gatewayIp);
}
