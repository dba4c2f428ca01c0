package com.st.storelib.view.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.daldevel.standin.StandInServer;
import com.st.storelib.R;
import com.st.storelib.StoreRun;
import com.st.storelib.cart.CarManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Store J5 and J9: the detail shows the served app; its button downloads the APK into the cart with progress and installs it. */
@RunWith(RobolectricTestRunner.class)
public class AppDetailActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void detailDownloadsTheApkAndHandsItToTheInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StoreRun.freshCart(app);
        File data = tmp.newFolder();
        StoreRun.write(data, "detail/notes", "{\"apk\":\"com.example.notes\",\"appname\":\"Notes Pro\",\"versionname\":\"2.1\","
                + "\"href_download\":\"http://market.example:7701/apk/notes.apk\",\"rpt_dc\":[\"http://market.example:7701/rpt/dc\"]}");
        StoreRun.write(data, "apk/notes.apk", new String(new char[40000]).replace('\0', 'x'));
        List<Integer> seen = new ArrayList<>();
        CarManager.getInstance().addListener(info -> seen.add(info.status.progress));
        try (StandInServer server = StoreRun.serve(data, 7701)) {
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            AppDetailActivity.start(home, "http://market.example:7701/detail/notes", "Notes Pro");
            AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class,
                    shadowOf(home).getNextStartedActivity()).setup().get();
            TextView version = detail.findViewById(R.id.version_name);
            assertTrue(StoreRun.until(() -> version.getText().toString().contains("2.1")));

            Button button = detail.findViewById(R.id.detail_button);
            button.performClick();
            Intent[] install = new Intent[1];
            assertTrue(StoreRun.until(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null));
            assertEquals(Intent.ACTION_VIEW, install[0].getAction());
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            assertEquals(40000, new File(install[0].getData().getPath()).length());
            assertEquals(app.getString(R.string.store_install), button.getText().toString());
            assertEquals(100, (int) seen.get(seen.size() - 1));
            assertTrue(seen.stream().anyMatch(p -> p > 0 && p < 100));
            assertTrue(StoreRun.until(() -> server.requests().stream().anyMatch(r -> r.uri.equals("/rpt/dc"))));
        }
    }

    @Test
    public void aRecreatedDetailShowsTheAppAgain() throws Exception {
        File data = tmp.newFolder();
        StoreRun.write(data, "detail/notes", "{\"apk\":\"com.example.notes\",\"appname\":\"Notes Pro\",\"versionname\":\"2.1\"}");
        try (StandInServer server = StoreRun.serve(data, 7701)) {
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            AppDetailActivity.start(home, "http://market.example:7701/detail/notes", "Notes Pro");
            ActivityController<AppDetailActivity> detail = Robolectric.buildActivity(AppDetailActivity.class,
                    shadowOf(home).getNextStartedActivity()).setup();
            assertTrue(StoreRun.until(() -> ((TextView) detail.get().findViewById(R.id.version_name)).getText().toString().contains("2.1")));
            detail.recreate();
            TextView version = detail.get().findViewById(R.id.version_name);
            assertTrue(StoreRun.until(() -> version.getText().toString().contains("2.1")));
        }
    }
}
