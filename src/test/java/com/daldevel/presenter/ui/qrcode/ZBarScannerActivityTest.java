package com.daldevel.presenter.ui.qrcode;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import com.daldevel.presenter.router.InterceptActivity;
import com.daldevel.presenter.ui.home.ActivityHome;
import com.daldevel.ui.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import com.daldevel.presenter.ui.wifi.WifiClientPage;
import com.daldevel.standin.StandInServer;
import android.provider.ContactsContract;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ZBarScannerActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Home's scan button opens the scanner; the camera shows it a frame holding a QR code of text. */
    private static ZBarScannerActivity scan(String text) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        home.findViewById(R.id.receiver).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        ZBarScannerActivity scanner = Robolectric.buildActivity(ZBarScannerActivity.class, intent).setup().get();
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        byte[] frame = new byte[200 * 200 * 3 / 2];
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                frame[y * 200 + x] = (byte) (matrix.get(x, y) ? 0 : 255);
            }
        }
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(200, 200);
        camera.setParameters(parameters);
        scanner.onPreviewFrame(frame, camera);
        ShadowLooper.idleMainLooper();
        return scanner;
    }

    @Test
    public void scannedLinkIsRoutedToTheConnectingScreen() throws Exception {
        String link = "http://" + InterceptActivity.HOST + "/receive?ssid=FreeShare-Pixel&name=Pixel";
        ZBarScannerActivity scanner = scan(link);
        Intent routed = shadowOf(scanner).getNextStartedActivity();
        assertEquals(InterceptActivity.class.getName(), routed.getComponent().getClassName());
        assertEquals(link, routed.getDataString());
        assertTrue(scanner.isFinishing());
        // The router joins the sender's hotspot as the client.
        InterceptActivity router = Robolectric.buildActivity(InterceptActivity.class, routed).setup().get();
        Intent connect = shadowOf(router).getNextStartedActivity();
        assertEquals(WifiClientPage.class.getName(), connect.getStringExtra("CLZ_NAME"));
        Robolectric.buildActivity(com.daldevel.ui.core.SingleFragmentActivity.class, connect).setup();
        android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) router.getApplicationContext().getSystemService(android.content.Context.WIFI_SERVICE);
        assertEquals("\"FreeShare-Pixel\"", wifi.getConfiguredNetworks().get(0).SSID);
    }

    @Test
    public void backupCodeCopiesTheCloudContacts() throws Exception {
        File data = folder.newFolder();
        Files.write(new File(data, "contacts").toPath(),
                "{\"contacts\":[{\"name\":\"Ann\",\"phone\":\"555\"}]}".getBytes("UTF-8"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS);
        try (StandInServer server = new StandInServer(data, 80)) {
            scan("backups://KEY1");
            for (int i = 0; i < 100 && ShadowToast.shownToastCount() < 2; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            }
            assertNotNull(server.find("/contacts?key=KEY1"));
        }
        assertEquals("Contacts copied", ShadowToast.getTextOfLatestToast());
        assertEquals(3, shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .getContentProviderOperations(ContactsContract.AUTHORITY).size());
    }

    @Test
    public void foreignSchemeShowsNotSupported() throws Exception {
        ZBarScannerActivity scanner = scan("weixin://dl/scan");
        assertNull(shadowOf(scanner).getNextStartedActivity());
        assertEquals("This QR code is not supported", ShadowToast.getTextOfLatestToast());
        assertTrue(scanner.isFinishing());
    }

    /** The scan-failed screen (no caller: opened by its start method) scans again. */
    @Test
    public void scanFailedScreenScansAgain() {
        Activity caller = Robolectric.buildActivity(Activity.class).get();
        ActivityScanFail.start(caller);
        ActivityScanFail fail = Robolectric.buildActivity(ActivityScanFail.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        fail.findViewById(com.daldevel.presenter.R.id.scan_again).performClick();
        assertEquals(ZBarScannerActivity.class.getName(), shadowOf(fail).getNextStartedActivity().getComponent().getClassName());
        assertTrue(fail.isFinishing());
    }
}
