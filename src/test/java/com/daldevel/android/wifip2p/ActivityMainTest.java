package com.daldevel.android.wifip2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.daldevel.android.wifishare.R;
import com.daldevel.presenter.ui.qrcode.ZBarScannerActivity;
import com.daldevel.standin.StandInServer;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Job 4: the hub's buttons and drawer open their screens; the daily version check shows UpdateDialog. */
@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static String started(ActivityMain main, int id) {
        main.findViewById(id).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        return next.getComponent().getClassName() + next.getIntExtra("method", -1) + next.getIntExtra("transfer_method", -1);
    }

    @Test
    public void buttonsAndDrawerOpenTheirScreens() {
        Utils.setLastUpdateCheck(org.robolectric.RuntimeEnvironment.getApplication(), System.currentTimeMillis());
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        assertEquals(ActivityTransport.class.getName() + "-11", started(main, R.id.btnReceive));
        assertEquals(ActivitySend.class.getName() + "0-1", started(main, R.id.btnSend));
        assertEquals(ActivitySend.class.getName() + "1-1", started(main, R.id.share));
        assertEquals(ActivitySend.class.getName() + "2-1", started(main, R.id.crossShare));
        assertEquals(ZBarScannerActivity.class.getName() + "-1-1", started(main, R.id.scanQR));
        assertEquals(ActivityHot.class.getName() + "-1-1", started(main, R.id.appHot));
        assertEquals(ActivityDrawerMenu.class.getName() + "-1-1", started(main, R.id.okmp));

        ListView drawer = main.findViewById(R.id.drawer_list);
        drawer.performItemClick(null, DrawerMenuItem.ABOUT.ordinal(), 0);
        assertEquals("ABOUT", shadowOf(main).getNextStartedActivity().getStringExtra("item"));
        drawer.performItemClick(null, DrawerMenuItem.EXIT.ordinal(), 0);
        assertTrue(main.isFinishing());
    }

    private ActivityMain checkVersion(int versionCode) throws Exception {
        File data = tmp.newFolder();
        new File(data, "app/api").mkdirs();
        Files.write(new File(data, "app/api/version.php").toPath(),
                ("{\"vc\":" + versionCode + ",\"vn\":\"2.0\",\"notice\":\"New\",\"url\":\"http://share.example/a.apk\"}").getBytes());
        try (StandInServer server = new StandInServer(data, 8087)) {
            ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
            for (int i = 0; i < 200 && Utils.getLastUpdateCheck(main) == 0; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            }
            assertEquals("/app/api/version.php?hl=zh&cp=default", server.requests().get(0).uri);
            return main;
        }
    }

    @Test
    public void dailyCheckShowsUpdateDialogForANewerVersion() throws Exception {
        ActivityMain main = checkVersion(2);
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void dailyCheckShowsNothingForTheSameVersion() throws Exception {
        ActivityMain main = checkVersion(1);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("dialog"));
    }
}
