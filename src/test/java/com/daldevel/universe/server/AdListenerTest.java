package com.daldevel.universe.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.PointF;

import com.daldevel.standin.StandInServer;
import com.daldevel.universe.omb.adbean.BzyAdResponse;
import com.daldevel.universe.omb.network.report.Interaction;
import com.daldevel.universe.omb.network.report.ReportUrlResolver;
import com.daltabex.feedad.config.ConfigureLoader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

/** The ad client: a loaded app ad, clicked, is fetched by OMBService from the ad server with its reports. */
@RunWith(RobolectricTestRunner.class)
public class AdListenerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void clickedAppAdDownloadsThroughOmbServiceWithItsReports() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkManager.init(app, ConfigureLoader.load(app));
        Files.write(new File(tmp.getRoot(), "app.apk").toPath(), "APK".getBytes());
        try (StandInServer server = AdServer.start(tmp.getRoot(), AdServer.ad("app", 5000))) {
            AdListener client = new AdListener();
            OmbSdkResponse[] loaded = new OmbSdkResponse[1];
            client.requestAd("POS00001", new AdListener.OmbAdCallback() {
                public void onLoaded(OmbSdkResponse r) { loaded[0] = r; }
                public void onError(AdError2 e) { }
                public void onError(String s) { }
            });
            AdServer.await(() -> loaded[0] != null);
            // the sdk_info provider's sdk types go with the request
            assertTrue(server.requests().get(0).uri.startsWith("/adv/bzy?posid=POS00001&hst_sdk_info=GDTUnionSDK.4.16.561.min"));
            client.getCurrentAd().onClick(new PointF(1, 2), new PointF(1, 2));
            Intent download = shadowOf(app).getNextStartedService();
            assertEquals(OMBService.class.getName(), download.getComponent().getClassName());
            Robolectric.buildService(OMBService.class, download).create().startCommand(0, 1);
            AdServer.await(() -> AdServer.got(server, "/dc_rpt"));
            assertTrue(AdServer.got(server, "/c_rpt") && AdServer.got(server, "/d_rpt") && AdServer.got(server, "/app.apk"));
            Intent install;
            while ((install = shadowOf(app).getNextStartedActivity()) != null
                    && !"application/vnd.android.package-archive".equals(install.getType())) {
            }
            assertEquals("APK", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath())));
        }
    }

    @Test
    public void clickedGdtAdResolvesItsClickThenDownloadsTheTarget() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkManager.init(app, ConfigureLoader.load(app));
        // the ad's down_url answers the GDT click resolve with the click id and the real link
        Files.write(new File(tmp.getRoot(), "app.apk").toPath(),
                ("{\"ret\":0,\"data\":{\"clickid\":\"k1\",\"dstlink\":\"" + AdServer.HOST + "/game.apk\"}}").getBytes());
        Files.write(new File(tmp.getRoot(), "game.apk").toPath(), "APK".getBytes());
        try (StandInServer server = AdServer.start(tmp.getRoot(), AdServer.ad("gdt_app", 5000))) {
            AdListener client = new AdListener();
            boolean[] loaded = new boolean[1];
            client.requestAd("POS00001", new AdListener.OmbAdCallback() {
                public void onLoaded(OmbSdkResponse r) { loaded[0] = true; }
                public void onError(AdError2 e) { }
                public void onError(String s) { }
            });
            AdServer.await(() -> loaded[0]);
            client.getCurrentAd().onClick(new PointF(1, 2), new PointF(1, 2));
            AdServer.await(() -> shadowOf(app).peekNextStartedService() != null);
            Robolectric.buildService(OMBService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
            AdServer.await(() -> AdServer.got(server, "/game.apk") && AdServer.got(server, "/dc_rpt"));
        }
    }

    @Test
    public void installAndActivationReportsComeFromTheirOwnLists() {
        OmbSdkResponse response = AdListener.toResponse(BzyAdResponse.fromJson(AdServer.ad("app", 5000)).adItems.get(0), "");
        ReportUrlResolver resolver = new ReportUrlResolver();
        assertEquals(Collections.singletonList(AdServer.HOST + "/i_rpt"), resolver.build(response, Interaction.ON_INSTALLED, "p"));
        assertEquals(Collections.singletonList(AdServer.HOST + "/a_rpt"), resolver.build(response, Interaction.ON_ACTIVE, "p"));
        assertEquals(Collections.singletonList(AdServer.HOST + "/dc_rpt"), resolver.build(response, Interaction.ON_DOWNLOAD_COMPLETED, "p"));
    }
}
