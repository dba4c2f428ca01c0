package com.daldevel.presenter.ui.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.daldevel.presenter.impl.transport.TransportService;
import com.daldevel.presenter.ui.home.ActivityHome;
import com.daldevel.processor.def.selection.AppSetup;
import com.daldevel.processor.entity.FileBean;
import com.daldevel.processor.server.WebShareServer;
import com.daldevel.ui.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

/** J7/J11/J12: home, web share, files picked, Next: the service's server gives a browser the list and the bytes. */
@RunWith(RobolectricTestRunner.class)
public class WebShareTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private ServiceController<TransportService> service;

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
    }

    @SuppressWarnings("unchecked")
    static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    static String get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
            return out.toString("UTF-8");
        }
    }

    @Test
    public void nextSharesTheSelectionWithABrowser() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        File file = tmp.newFile("song.mp3");
        Files.write(file.toPath(), "ten bytes!".getBytes("UTF-8"));
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        home.findViewById(R.id.home_web_share).performClick();
        Activity select = next(home);
        AppSetup.getInstance().select(2, new FileBean[]{FileBean.fromFile(file)});
        select.findViewById(R.id.btn_next).performClick();
        Activity share = next(select);

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(TransportService.class.getName(), started.getComponent().getClassName());
        service = Robolectric.buildService(TransportService.class, started).create().startCommand(0, 1);
        String base = "http://127.0.0.1:" + WebShareServer.getInstance().getPort();
        String page = get(base + "/");
        assertTrue(page, page.contains("song.mp3"));
        String link = page.replaceAll("(?s).*href=\"([^\"]+)\".*", "$1").replace("&amp;", "&");
        assertEquals("ten bytes!", get(base + link));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The browser counts as a peer: the transfer screen opens.
        assertEquals(TransportActivity.class.getName(),
                shadowOf(share).getNextStartedActivity().getComponent().getClassName());
    }
}
