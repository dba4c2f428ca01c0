package com.daldevel.presenter.ui.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.SoftApConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.daldevel.presenter.impl.transport.TransportService;
import com.daldevel.presenter.ui.fileselect.FileListPageTest;
import com.daldevel.presenter.ui.home.ActivityHome;
import com.daldevel.presenter.ui.send.QRSendActivity;
import com.daldevel.processor.core.ApController;
import com.daldevel.processor.def.selection.AppSetup;
import com.daldevel.processor.entity.FileBean;
import com.daldevel.ui.R;
import com.daldevel.ui.core.SingleFragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** J19-J21: the iPhone menu from home, its send and receive screens. */
@RunWith(RobolectricTestRunner.class)
public class TransferScreenTest {

    private static Activity open(Intent intent) {
        return Robolectric.buildActivity(SingleFragmentActivity.class, intent).setup().get();
    }

    private static Intent menuClick(int id) {
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        home.findViewById(R.id.iphone).performClick();
        Activity menu = open(shadowOf(home).getNextStartedActivity());
        menu.findViewById(id).performClick();
        return shadowOf(menu).getNextStartedActivity();
    }

    private static String startedService() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName();
    }

    @Test
    public void sendOpensTheFileSelection() {
        assertEquals(TransferHistoryScreen.class.getName(), menuClick(R.id.select_files).getStringExtra("CLZ_NAME"));
    }

    @Test
    public void receiveWaitsWithTheTransferServiceRunning() {
        Intent next = menuClick(R.id.receive_files);
        assertEquals(TransferDetailScreen.class.getName(), next.getStringExtra("CLZ_NAME"));
        open(next);
        assertEquals(TransportService.class.getName(), startedService());
    }

    /** Select files, a file picked, Next: the pages it starts, latest first (the QR page, then the connect hint). */
    private static Activity pickAndNext() throws Exception {
        Activity select = open(menuClick(R.id.select_files));
        AppSetup.getInstance().select(2, new FileBean[]{FileBean.fromFile(FileListPageTest.file("Music/a.mp3", 10))});
        select.findViewById(R.id.btn_next).performClick();
        return select;
    }

    /** Next: the connect hint (send and wait), then the QR page in its iPhone mode. */
    @Test
    public void nextGoesThroughTheConnectHintToTheQrPagesIPhoneMode() throws Exception {
        Activity select = pickAndNext();
        Intent qrPage = shadowOf(select).getNextStartedActivity();
        Activity hint = open(shadowOf(select).getNextStartedActivity());
        assertEquals("FreeShare-robolectric", ((TextView) hint.findViewById(R.id.hotspot_name)).getText().toString());
        Activity qr = Robolectric.buildActivity(QRSendActivity.class, qrPage).setup().get();
        for (int i = 0; i < 15; i++) {
            FileListPageTest.idle();
        }
        // Past the first tick the page still waits for the hotspot.
        assertEquals(View.VISIBLE, qr.findViewById(R.id.parent).getVisibility());
        hotspotStarted("DIRECT-slow3");
        for (int i = 0; i < 30 && qr.findViewById(R.id.parent).getVisibility() != View.GONE; i++) {
            FileListPageTest.idle();
        }
        assertEquals(View.GONE, qr.findViewById(R.id.parent).getVisibility());
        assertEquals(View.GONE, qr.findViewById(R.id.transport).getVisibility());
        assertEquals("DIRECT-slow3", ((TextView) qr.findViewById(R.id.connect_bottom_wifi)).getText().toString());
        assertStillSharing(qr);
    }

    /** Past one more tick the page keeps sharing: no "Failed to create hotspot", no finish, no "stop" for TransportService. */
    public static void assertStillSharing(Activity page) throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            FileListPageTest.idle();
        }
        assertFalse(ShadowToast.showedToast("Failed to create hotspot"));
        assertFalse(page.isFinishing());
        for (Intent started : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            assertNotEquals("stop", started.getAction());
        }
    }

    @After
    public void closeHotspot() {
        ApController.closeAp(RuntimeEnvironment.getApplication());
    }

    /** The platform answers the last local-only hotspot request: the hotspot named ssid is started. */
    public static void hotspotStarted(String ssid) {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(wifi, "mLOHSCallbackProxy"), "onHotspotStarted",
                ClassParameter.from(SoftApConfiguration.class, new SoftApConfiguration.Builder().setSsid(ssid).build()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** On O and later the connect hint's send-wait page asks the platform for a local-only hotspot and leaves Wi-Fi on. */
    @Test
    public void sendWaitRaisesTheLocalOnlyHotspotWithWifiLeftOn() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        Activity select = pickAndNext();
        shadowOf(select).getNextStartedActivity();
        open(shadowOf(select).getNextStartedActivity());
        assertTrue(wifi.isWifiEnabled());
        assertEquals(-1, ApController.getApState());
        hotspotStarted("lohs");
        assertTrue(ApController.isHotspotReady(app));
        assertEquals("lohs", ApController.getApName(app));
    }
}
