package com.daldevel.android.wifip2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Parcel;
import android.view.ViewGroup;

import com.daldevel.android.wifishare.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Jobs 9-11 and 13: the Wifi controller's snapshot survives a recreation and is put back on leaving; Receiver feeds it. */
@RunWith(RobolectricTestRunner.class)
public class WifiTest {

    private static ActivityController<ActivityTransport> transport(boolean receive, Bundle saved) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        if (receive)
            ActivityTransport.startReceiving(host);
        else
            ActivityTransport.startSending(host);
        ActivityController<ActivityTransport> c = Robolectric.buildActivity(ActivityTransport.class, shadowOf(host).getNextStartedActivity());
        return saved == null ? c.setup() : c.setup(saved);
    }

    @Test
    public void snapshotIsParceledAcrossRecreationAndRestoredOnLeaving() {
        WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        wm.setWifiEnabled(true);
        Wifi.getInstance().setSavedState(null);
        ActivityController<ActivityTransport> controller = transport(true, null);
        assertFalse(wm.isWifiEnabled());
        Bundle out = new Bundle();
        controller.saveInstanceState(out);
        controller.pause().stop().destroy();
        assertTrue(wm.isWifiEnabled());

        Parcel parcel = Parcel.obtain();
        out.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle in = Bundle.CREATOR.createFromParcel(parcel);
        in.setClassLoader(Wifi$WifiData.class.getClassLoader());
        Wifi.getInstance().setSavedState(null);
        transport(true, in);
        assertTrue(Wifi.getInstance().getSavedState().wifiEnabled);
        assertEquals(ShareUtils.buildSsid(ShareUtils.getDeviceName(RuntimeEnvironment.getApplication())),
                Wifi.getInstance().getSavedState().defaultApConfig.ssid);
    }

    @Test
    public void scanResultsReachThePeerCircleThroughTheReceiver() {
        ActivityTransport screen = transport(false, null).get();
        ScanResult peer = new ScanResult();
        peer.SSID = "WP2P-Bob";
        ScanResult other = new ScanResult();
        other.SSID = "Cafe";
        WifiManager wm = (WifiManager) screen.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wm).setScanResults(Arrays.asList(peer, other));
        screen.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        ShadowLooper.idleMainLooper();
        ViewGroup circle = screen.findViewById(R.id.peer_circle);
        assertEquals(1, circle.getChildCount());
        circle.getChildAt(0).performClick();
        assertEquals("\"WP2P-Bob\"", wm.getConfiguredNetworks().get(0).SSID);
    }
}
