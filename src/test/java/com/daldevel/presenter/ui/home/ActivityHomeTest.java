package com.daldevel.presenter.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;

import com.daldevel.standin.StandInServer;
import com.daldevel.ui.R;

import java.io.File;
import java.io.FileWriter;
import java.security.Permission;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** J2: home's buttons open their screens; double back exits; the bug-log prompt uploads the log. */
@RunWith(RobolectricTestRunner.class)
public class ActivityHomeTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static ActivityHome home() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        return Robolectric.buildActivity(ActivityHome.class).setup().get();
    }

    @Test
    public void buttonsOpenTheirScreens() {
        ActivityHome home = home();
        int[] ids = {R.id.send, R.id.home_web_share, R.id.receiver, R.id.discover, R.id.history, R.id.setting,
                R.id.exchange, R.id.iphone, R.id.hot};
        String[] screens = {"fileselect.FileListPage", "fileselect.FileDetailPage", "ZBarScannerActivity",
                "ActivityDiscover", "HistoryActivity", "TransferDetailPage", "EasyCloneFragment", "TransferScreen",
                "MoreListActivity"};
        for (int i = 0; i < ids.length; i++) {
            home.findViewById(ids[i]).performClick();
            Intent next = shadowOf(home).getNextStartedActivity();
            String name = next.hasExtra("CLZ_NAME") ? next.getStringExtra("CLZ_NAME") : next.getComponent().getClassName();
            assertTrue(name, name.endsWith(screens[i]));
        }
    }

    @Test
    public void secondBackWithinTwoSecondsExits() {
        ActivityHome home = home();
        home.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        SecurityManager none = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            home.onBackPressed();
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(none);
        }
        assertTrue(home.isFinishing());
    }

    @Test
    public void bugLogPromptSendsTheLog() throws Exception {
        try (FileWriter log = new FileWriter(new File(RuntimeEnvironment.getApplication().getFilesDir(), "dc_bug.log"))) {
            log.write("crash at line 7");
        }
        try (StandInServer server = new StandInServer(folder.newFolder(), 80)) {
            home();
            Dialog prompt = ShadowDialog.getLatestDialog();
            prompt.findViewById(R.id.send).performClick();
            for (int i = 0; i < 100 && server.find("/api/email") == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            }
            assertTrue(server.find("/api/email").body().contains("crash at line 7"));
        }
    }
}
