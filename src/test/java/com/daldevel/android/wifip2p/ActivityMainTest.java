package com.daldevel.android.wifip2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;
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
        main.findViewById(R.id.inviteInstall).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
        shadowOf(main).clickMenuItem(R.id.action_history);
        assertEquals(ActivityHistory.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Build.MODEL, ((TextView) main.findViewById(R.id.name)).getText().toString());

        ListView drawer = main.findViewById(R.id.drawer_list);
        drawer.performItemClick(null, DrawerMenuItem.ABOUT.ordinal(), 0);
        assertEquals("ABOUT", shadowOf(main).getNextStartedActivity().getStringExtra("item"));
        drawer.performItemClick(null, DrawerMenuItem.EXIT.ordinal(), 0);
        assertTrue(main.isFinishing());
    }

    private ActivityMain checkVersion(StandInServer server, int versionCode) throws Exception {
        Files.write(new File(tmp.getRoot(), "app/api/version.php").toPath(),
                ("{\"vc\":" + versionCode + ",\"vn\":\"2.0\",\"notice\":\"New\",\"url\":\"http://share.example:8087/a.apk\"}").getBytes());
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        waitFor(() -> Utils.getLastUpdateCheck(main) != 0);
        assertEquals("/app/api/version.php?hl=zh&cp=default", server.requests().get(0).uri);
        return main;
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void dailyCheckShowsUpdateDialogForANewerVersionWhoseDownloadFetchesTheApk() throws Exception {
        tmp.newFolder("app", "api");
        try (StandInServer server = new StandInServer(tmp.getRoot(), 8087)) {
            ActivityMain main = checkVersion(server, 2);
            DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog");
            ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            waitFor(() -> server.requests().size() > 1);
            assertEquals("/a.apk", server.requests().get(1).uri);
        }
    }

    @Test
    public void dailyCheckShowsNothingForTheSameVersion() throws Exception {
        tmp.newFolder("app", "api");
        try (StandInServer server = new StandInServer(tmp.getRoot(), 8087)) {
            ActivityMain main = checkVersion(server, 1);
            assertNull(main.getSupportFragmentManager().findFragmentByTag("dialog"));
        }
    }
}
