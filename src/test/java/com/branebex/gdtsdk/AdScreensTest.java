package com.branebex.gdtsdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.branebex.gdtsdk.gdtactivities.GdtSdkInOutActivity;
import com.branebex.gdtsdk.gdtactivities.GdtSdkUSActivity;
import com.branebex.gdtsdk.gdtactivities.GdtSdkWifiActivity;
import com.branebex.gdtsdk.jrtactivities.JrttNativeInOutActivity;
import com.branebex.gdtsdk.jrtactivities.JrttNativeUSActivity;
import com.branebex.gdtsdk.jrtactivities.JrttNativeWifiActivity;
import com.daldevel.standin.StandInServer;
import com.daldevel.universe.server.AdServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The ad screens, started with the "sdk_dgfly" JSON their callers pass: each shows the stand-in's placeholder ad and
 * sends its fill and show reports; a click on the ad sends the click report and closes the screen; the native pages
 * close after the ad's duration; an ad JSON without fill closes at once.
 */
@RunWith(RobolectricTestRunner.class)
public class AdScreensTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private StandInServer server;

    private Activity show(Class<? extends Activity> screen, String sdkCo) throws Exception {
        server = AdServer.start(tmp.newFolder(), "");
        Activity a = Robolectric.buildActivity(screen, new Intent().putExtra("sdk_dgfly",
                AdServer.ad("sdk", 30000, "\"sdk_co\":\"" + sdkCo + "\""))).setup().get();
        AdServer.await(() -> AdServer.got(server, "/succ_rpt") && AdServer.got(server, "/s_rpt"));
        return a;
    }

    private void clickClosesWithReport(Class<? extends Activity> screen, String sdkCo) throws Exception {
        Activity a = show(screen, sdkCo);
        try {
            View root = a.getWindow().getDecorView();
            // the interstitial shows in a dialog of its own
            ScreenAds.clickAd(ScreenAds.find(root) != null ? root : ShadowDialog.getLatestDialog().getWindow().getDecorView());
            AdServer.await(() -> AdServer.got(server, "/c_rpt") && a.isFinishing());
        } finally {
            server.close();
        }
    }

    private void closesAfterDuration(Class<? extends Activity> screen, String sdkCo) throws Exception {
        Activity a = show(screen, sdkCo);
        try {
            AdServer.await(() -> ScreenAds.find(a.getWindow().getDecorView()) != null);
            assertFalse(a.isFinishing());
            ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
            assertTrue(a.isFinishing());
        } finally {
            server.close();
        }
    }

    @Test
    public void gdtSplashBannerInterstitialAndTemplateAdsReportClickAndClose() throws Exception {
        clickClosesWithReport(GdtSdkActivity.class, "gdt-splash");
        clickClosesWithReport(GdtSdkActivity.class, "gdt-banner");
        clickClosesWithReport(GdtSdkActivity.class, "gdt-insert");
        clickClosesWithReport(GdtSdkModelActivity.class, "gdt-banner_model");
        clickClosesWithReport(GdtSdkModelActivity.class, "gdt-splash_model");
    }

    @Test
    public void pangleSplashAndBannerReportClickAndClose() throws Exception {
        clickClosesWithReport(TTSdkSplashActivity.class, "jrt-kp2");
        clickClosesWithReport(TTSdkBannerActivity.class, "jrt-banner");
    }

    @Test
    public void nativePagesShowTheAdThenCloseAfterItsDuration() throws Exception {
        closesAfterDuration(GdtSdkUSActivity.class, "gdt-xx");
        closesAfterDuration(GdtSdkWifiActivity.class, "gdt-xx");
        closesAfterDuration(GdtSdkInOutActivity.class, "gdt-xx");
        closesAfterDuration(JrttNativeUSActivity.class, "jrt-insert");
        closesAfterDuration(JrttNativeWifiActivity.class, "jrt-xx");
        closesAfterDuration(JrttNativeInOutActivity.class, "jrt-xx");
        closesAfterDuration(TTSdkInsertActivity.class, "jrt-insert");
        closesAfterDuration(TTSdkXXActivity.class, "jrt-xx2");
        closesAfterDuration(GdtSdkActivity.class, "gdt-xx_native");
    }

    @Test
    public void adJsonWithoutFillClosesTheScreen() {
        String noFill = "{\"cnf\":{\"bzy\":{\"ysid\":\"YS1\",\"list\":[]}}}";
        for (Class<? extends Activity> screen : new Class[]{GdtSdkActivity.class, TTSdkBannerActivity.class,
                TTSdkSplashActivity.class, TTSDKRewardVideoActivity.class}) {
            assertTrue(screen.getName(), Robolectric.buildActivity(screen, new Intent().putExtra("sdk_dgfly", noFill))
                    .setup().get().isFinishing());
        }
    }
}
