package com.daldevel.presenter.ui.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import com.daldevel.presenter.impl.transport.TransportService;
import com.daldevel.presenter.ui.home.ActivityHome;
import com.daldevel.presenter.ui.send.DialogQRSendActivity;
import com.daldevel.presenter.ui.wifi.WifiHostPage;
import com.daldevel.presenter.ui.transfer.TransferScreenTest;
import com.daldevel.processor.core.ApController;
import com.daldevel.processor.core.ConnectionBuilder;
import com.daldevel.processor.def.service.UdpMessage;
import com.daldevel.processor.def.service.UdpSender;
import com.daldevel.processor.server.WebShareServer;
import com.daldevel.processor.FileUtils;
import com.daldevel.processor.def.selection.AppSetup;
import com.daldevel.processor.entity.FileBean;
import com.daldevel.ui.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/** Web share from home (J7, J11, J12), the transfer screen it opens (J10), and the one the connect flow opens. */
@RunWith(RobolectricTestRunner.class)
public class TransportTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private ServiceController<TransportService> service;
    private Activity share;
    private String base;

    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) {
            screen.destroy();
        }
        if (service != null) {
            service.destroy();
        }
        ApController.closeAp(RuntimeEnvironment.getApplication());
        RxJavaHooks.reset();
    }

    @SuppressWarnings("unchecked")
    Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        screens.add(Robolectric.buildActivity(c, intent).setup());
        return (Activity) screens.get(screens.size() - 1).get();
    }

    static String send(String url, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
            return out.toString("UTF-8");
        }
    }

    /** The phone's Wi-Fi: the network named ssid, address 127.0.0.1 on 127/8 (alive packets stay on loopback); a file to send. */
    private File wifiAndSelection(String ssid) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        ((ShadowWifiInfo) Shadow.extract(info)).setInetAddress(InetAddress.getByName("127.0.0.1"));
        ((ShadowWifiInfo) Shadow.extract(info)).setSSID(ssid);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 0x0100007F;
        dhcp.netmask = 0xFF;
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
        File file = tmp.newFile("song.mp3");
        Files.write(file.toPath(), "ten bytes!".getBytes("UTF-8"));
        return file;
    }

    private void startService() {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        service = Robolectric.buildService(TransportService.class, started).create().startCommand(0, 1);
    }

    /** Home, web share, a file picked, Next. */
    private String shareFromHome() throws Exception {
        File file = wifiAndSelection("home");
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        home.findViewById(R.id.home_web_share).performClick();
        Activity select = next(home);
        AppSetup.getInstance().select(2, new FileBean[]{FileBean.fromFile(file)});
        select.findViewById(R.id.btn_next).performClick();
        share = next(select);
        startService();
        TextView url = share.findViewById(R.id.url);
        for (int i = 0; i < 50 && !url.getText().toString().startsWith("http"); i++) {
            idle();
        }
        base = url.getText().toString();
        return send(base + "/", null);
    }

    /** Lets the server's and Rx's threads hand their news to the main thread. */
    static void idle() throws InterruptedException {
        Thread.sleep(100);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    @Test
    public void nextSharesTheSelectionWithABrowser() throws Exception {
        String page = shareFromHome();
        assertTrue(base, base.startsWith("http://127.0.0.1:"));
        assertTrue(page, page.contains("song.mp3"));
        String link = page.replaceAll("(?s).*href=\"([^\"]+)\".*", "$1").replace("&amp;", "&");
        assertEquals("ten bytes!", send(base + link, null));
    }

    @Test
    public void aFileSentByTheBrowserShowsOnTheTransferScreen() throws Exception {
        shareFromHome();
        idle();
        Activity transfer = next(share);
        assertEquals(TransportActivity.class, transfer.getClass());

        byte[] photo = new byte[200000];
        assertTrue(send(base + "/recv?name=photo.jpg", photo).contains("\"result\":0"));
        assertEquals(photo.length, new File(FileUtils.getRootDir(), "photo.jpg").length());
        idle();
        assertEquals("1 of 1 files done", ((TextView) transfer.findViewById(R.id.content)).getText().toString());
        android.support.v7.widget.RecyclerView list = transfer.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        // One row per file, however many progress events: the peer, "Received (1)", photo.jpg.
        assertEquals(3, list.getAdapter().getItemCount());
        TextView title = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.title);
        assertEquals("photo.jpg", title.getText().toString());

        // Back, then OK in the quit dialog: the service gets the "stop" action and stops, and so does the server.
        transfer.onBackPressed();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(transfer.isFinishing());
        Intent stop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("stop", stop.getAction());
        service.withIntent(stop).startCommand(0, 2);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        service = null;
        assertTrue(!WebShareServer.getInstance().isRunning());
    }

    /**
     * The connect flow joins the peer's Wi-Fi and hears its alive packet; the transfer screen offers
     * the selection to it. The peer is this process's own server reached as 127.0.0.2 (one service
     * and one web server per process), so the file goes out and comes back in.
     */
    @Test
    public void theConnectFlowsTransferScreenSendsTheSelection() throws Exception {
        AppSetup.getInstance().select(2, new FileBean[]{FileBean.fromFile(wifiAndSelection("FreeShare-peer"))});
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WifiHostPage.startConnection(host, "Connect", "peer", "me", ConnectionBuilder.parse("FreeShare-peer"));
        Activity connect = next(host);
        Intent wifiUp = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, 1, 0, true, NetworkInfo.State.CONNECTED));
        RuntimeEnvironment.getApplication().sendBroadcast(wifiUp);
        idle();
        startService();
        byte[] alive = UdpMessage.from(UdpMessage.alive("peer", WebShareServer.getInstance().getPort(), 1)).toBytes();
        try (DatagramSocket peer = new DatagramSocket(0, InetAddress.getByName("127.0.0.2"))) {
            peer.send(new DatagramPacket(alive, alive.length, InetAddress.getByName("127.0.0.1"), UdpSender.PORT));
        }
        for (int i = 0; i < 30 && shadowOf(connect).peekNextStartedActivity() == null; i++) {
            idle();
        }
        Activity transfer = next(connect);
        TextView status = transfer.findViewById(R.id.content);
        for (int i = 0; i < 50 && !status.getText().toString().startsWith("2 of 2"); i++) {
            idle();
        }
        assertEquals("2 of 2 files done", status.getText().toString());
        assertEquals(10, new File(FileUtils.getRootDir(), "song.mp3").length());
    }

    /** Home, send, a file picked, Next: the QR page. */
    private void sendByQr() throws Exception {
        File file = wifiAndSelection("home");
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        home.findViewById(R.id.send).performClick();
        Activity select = next(home);
        AppSetup.getInstance().select(2, new FileBean[]{FileBean.fromFile(file)});
        select.findViewById(R.id.btn_next).performClick();
        share = next(select);
    }

    /** J7: home, send, a file picked, Next, the hotspot up: the QR page shows its code, offers the link to WeChat, and a browser opens the transfer screen. */
    @Test
    public void sendByQrOpensTheTransferScreenForABrowser() throws Exception {
        sendByQr();
        TransferScreenTest.hotspotStarted("lohs");
        android.widget.ImageView qr = share.findViewById(R.id.two_code);
        for (int i = 0; i < 30 && qr.getDrawable() == null; i++) {
            idle();
        }
        assertTrue(qr.getDrawable() != null);
        TransferScreenTest.assertStillSharing(share);
        // On mobile data, WeChat is offered the link; it is not installed here.
        ConnectivityManager cm = (ConnectivityManager) share.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        share.findViewById(R.id.send_file_wechat_tv).performClick();
        assertEquals("WeChat is not installed", ShadowToast.getTextOfLatestToast());
        startService();
        assertTrue(send(WebShareServer.getInstance().getServerUrl() + "/", null).contains("song.mp3"));
        for (int i = 0; i < 10 && shadowOf(share).peekNextStartedActivity() == null; i++) {
            idle();
        }
        assertEquals(TransportActivity.class, next(share).getClass());
    }

    /** J7 without a hotspot: after 30 seconds the QR page says it could not create one and sharing stops. */
    @Test
    public void sendByQrWithoutAHotspotFailsAndStopsSharing() throws Exception {
        TestScheduler clock = new TestScheduler();
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        sendByQr();
        for (int second = 1; second < 30; second++) {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertEquals(null, ((android.widget.ImageView) share.findViewById(R.id.two_code)).getDrawable());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        assertEquals("Failed to create hotspot", ShadowToast.getTextOfLatestToast());
        Intent started;
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (started != null && !"stop".equals(started.getAction()));
        assertEquals(TransportService.class.getName(), started.getComponent().getClassName());
    }

    /** J8 and J11: the QR pop-up of a running share shows its code; its transfer link opens the web-share QR page. */
    @Test
    public void theQrPopUpOpensTheWebShareQrPage() throws Exception {
        wifiAndSelection("home");
        TransportService.start(RuntimeEnvironment.getApplication());
        startService();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DialogQRSendActivity.start(host);
        Activity popUp = next(host);
        android.widget.ImageView qr = popUp.findViewById(R.id.two_code);
        for (int i = 0; i < 30 && qr.getDrawable() == null; i++) {
            idle();
        }
        assertTrue(qr.getDrawable() != null);
        popUp.findViewById(R.id.transport).performClick();
        Activity page = next(popUp);
        assertEquals(WebShareServer.getInstance().getServerUrl(),
                ((TextView) page.findViewById(R.id.url)).getText().toString());
    }
}
