package com.daldevel.android.wifip2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Parcel;
import android.view.ViewGroup;

import com.daldevel.android.wifishare.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * Jobs 9-11 and 13: the Wifi controller's snapshot survives a recreation and is put back on leaving; Receiver feeds it,
 * its network branch included, which completes a sender's join to the receiver's hotspot (issue 17).
 */
@RunWith(RobolectricTestRunner.class)
public class WifiTest {

    private static ActivityController<ActivityTransport> transport(boolean receive, Bundle saved) {
        return transport(receive ? ActivityTransport::startReceiving : ActivityTransport::startSending, saved);
    }

    private static ActivityController<ActivityTransport> transport(Consumer<Activity> starter, Bundle saved) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        starter.accept(host);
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
        peerTapped(transport(false, null).get());
    }

    private static ActivityTransport peerTapped(ActivityTransport screen) {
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
        return screen;
    }

    /**
     * Phone A receives (raises the hotspot); phone B picks two files, sends and taps A in its ring. Once B has joined,
     * A's session fetches B's files into its root folder and B shows its send list. Both ends are this JVM: the
     * setting points B at A's server as 127.0.0.2.
     */
    @Test
    public void aSenderJoiningTheReceiversHotspotHasTheReceiverFetchItsFiles() throws Exception {
        System.setProperty("wifip2p.gateway", "127.0.0.2");
        File picked = Files.createTempDirectory("picked").toFile();
        for (String name : new String[] {"a.txt", "b.bin"}) {
            Files.write(new File(picked, name).toPath(), ("bytes of " + name).getBytes("UTF-8"));
            FileSelection.getInstance().add(new CartEntry("other", new File(picked, name)));
        }
        transport(true, null);
        ActivityTransport screen = peerTapped(transport(false, null).get());
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("WP2P-Bob");
        WifiManager wm = (WifiManager) screen.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wm).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x012ba8c0;
        shadowOf(wm).setDhcpInfo(dhcp);
        ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        screen.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        for (int i = 0; i < 50 && !(screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof TransferFragmentFactory.SendListFragment); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(TransferFragmentFactory.SendListFragment.class,
                screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass());
        for (String name : new String[] {"a.txt", "b.bin"})
            assertEquals("bytes of " + name, new String(Files.readAllBytes(
                    new File(FileStore.getInstance().getRootDir(), name).toPath()), "UTF-8"));
    }
}
