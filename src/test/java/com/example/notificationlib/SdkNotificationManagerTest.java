package com.example.notificationlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daldevel.standin.StandInServer;
import com.daldevel.universe.server.AdServer;
import com.example.notificationlib.service.NotificationNativeService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;

/** The four-slot ad notification: icons and titles from the run's ads, a show report each; a slot tap opens its ad. */
@RunWith(RobolectricTestRunner.class)
public class SdkNotificationManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void fourSlotsShowTheirAdsAndATapOpensTheAd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Files.write(new File(tmp.getRoot(), "icon.png").toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        try (StandInServer server = AdServer.start(tmp.getRoot(), "")) {
            String web = AdServer.ad("web", 5000);
            SdkNotificationManager.init(app, Arrays.asList(web, web, web, web.replace("Ad title", "Fourth")));
            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            AdServer.await(() -> shadowOf(nm).getNotification(2457) != null);
            Notification n = shadowOf(nm).getNotification(2457);
            assertEquals(4, server.requests().stream().filter(r -> r.uri.equals("/s_rpt")).count());
            android.view.View slots = n.contentView.apply(app, new FrameLayout(app));
            assertEquals("Fourth", ((TextView) slots.findViewById(R.id.notification_item_tv_4)).getText().toString());

            slots.findViewById(R.id.common_sdk_notification_item_4).performClick();
            Intent tap = shadowOf(app).getNextStartedService();
            assertEquals("com.daldevel.commonsdk.action.position4", tap.getAction());
            Robolectric.buildService(NotificationNativeService.class, tap).create().startCommand(0, 1);
            AdServer.await(() -> AdServer.got(server, "/c_rpt"));
            assertEquals(AdServer.HOST + "/app.apk", shadowOf(app).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void aSlotWithoutAdsShowsNoNotification() {
        Application app = RuntimeEnvironment.getApplication();
        String web = AdServer.ad("web", 5000);
        SdkNotificationManager.init(app, Arrays.asList(web, web, web, "{\"cnf\":{\"bzy\":{\"ysid\":\"YS1\",\"list\":[]}}}"));
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(nm).getNotification(2457));
    }
}
