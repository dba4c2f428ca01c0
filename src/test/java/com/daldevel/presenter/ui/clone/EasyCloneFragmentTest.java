package com.daldevel.presenter.ui.clone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.daldevel.presenter.ui.category.CategoryPickActivity;
import com.daldevel.presenter.ui.fileselect.FileListPageTest;
import com.daldevel.presenter.ui.home.ActivityHome;
import com.daldevel.presenter.ui.mobile.NewPhonePage;
import com.daldevel.presenter.ui.mobile.SelectNewMobilePage;
import com.daldevel.presenter.impl.transport.TransportService;
import com.daldevel.presenter.ui.transport.TransportActivity;
import com.daldevel.presenter.ui.wifi.WifiHostPage;
import com.daldevel.processor.def.selection.AppSetup;
import com.daldevel.processor.def.service.UdpMessage;
import com.daldevel.processor.def.service.UdpSender;
import com.daldevel.processor.entity.FileBean;
import com.daldevel.ui.R;
import com.daldevel.ui.core.SingleFragmentActivity;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** J13: phone clone from home; J13a new phone waits; J13b old phone picks what to send, then lists the app's hotspots; J13c connecting. */
@RunWith(RobolectricTestRunner.class)
public class EasyCloneFragmentTest {

    private static Activity next(Activity from) {
        return open(shadowOf(from).getNextStartedActivity());
    }

    private static Activity open(Intent intent) {
        return Robolectric.buildActivity(SingleFragmentActivity.class, intent).setup().get();
    }

    /** Home's phone-clone button, then the new or old phone choice, location granted. */
    private static Intent choose(int phone) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        home.findViewById(R.id.exchange).performClick();
        Activity clone = next(home);
        clone.findViewById(phone).performClick();
        return shadowOf(clone).getNextStartedActivity();
    }

    private static ScanResult network(String ssid) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        return result;
    }

    @Test
    public void newPhoneWaitsForTheOldPhoneAndHoldsBackTillItsAnnounceOpensTheTransfer() throws Exception {
        Activity page = open(choose(R.id.rl_new_phone));
        assertEquals(NewPhonePage.class.getName(), page.getIntent().getStringExtra("CLZ_NAME"));
        assertEquals("Waiting for the old phone…", ((TextView) page.findViewById(R.id.radar_title)).getText().toString());
        assertEquals("robolectric", ((TextView) page.findViewById(R.id.radar_name)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.radar_loading).getVisibility());
        page.onBackPressed();
        assertFalse(page.isFinishing());
        // Two seconds on (Android 8+): the indicator ends, the page keeps waiting.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.GONE, page.findViewById(R.id.radar_loading).getVisibility());
        assertFalse(page.isFinishing());
        // Transport listens for peers (the host starts the service); the old phone, 127.0.0.2, announces itself.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(TransportService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(TransportService.class, started).create();
        byte[] alive = UdpMessage.from(UdpMessage.alive("old", 8080, 1)).toBytes();
        try (DatagramSocket old = new DatagramSocket(0, InetAddress.getByName("127.0.0.2"))) {
            old.send(new DatagramPacket(alive, alive.length, InetAddress.getByName("127.0.0.1"), UdpSender.PORT));
        }
        for (int i = 0; i < 30 && shadowOf(page).peekNextStartedActivity() == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(TransportActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // Past the 30 seconds the hotspot had to come up in, the opened transfer is not stopped.
        Thread.sleep(30_000);
        ShadowLooper.idleMainLooper();
        for (Intent service : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices())
            assertNotEquals("stop", service.getAction());
    }

    @Test
    public void oldPhonePicksWhatToSendThenJoinsTheTappedHotspotAndBackAsksToDisconnect() throws Exception {
        Intent picker = choose(R.id.rl_old_phone);
        assertEquals(CategoryPickActivity.class.getName(), picker.getComponent().getClassName());
        CategoryPickActivity pick = Robolectric.buildActivity(CategoryPickActivity.class, picker).setup().get();
        AppSetup.getInstance().select(1, new FileBean[]{FileBean.fromFile(FileListPageTest.file("DCIM/a.jpg", 10))});
        pick.findViewById(R.id.start).performClick();
        Activity page = next(pick);
        assertEquals(SelectNewMobilePage.class.getName(), page.getIntent().getStringExtra("CLZ_NAME"));
        WifiManager wifi = (WifiManager) page.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(Arrays.asList(network("FreeShare-Pixel"), network("Home")));
        page.getApplicationContext().sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        ShadowLooper.idleMainLooper();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));

        Activity connect = next(page);
        assertEquals(WifiHostPage.class.getName(), connect.getIntent().getStringExtra("CLZ_NAME"));
        assertEquals("Pixel", ((TextView) connect.findViewById(R.id.new_phone_name)).getText().toString());
        assertEquals("\"FreeShare-Pixel\"", wifi.getConfiguredNetworks().get(0).SSID);
        assertTrue(shadowOf(wifi).getLastEnabledNetwork().second);

        connect.onBackPressed();
        assertFalse(connect.isFinishing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(connect.isFinishing());
        assertTrue(wifi.getConfiguredNetworks().isEmpty());
    }
}
