package com.daldevel.presenter.ui.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.daldevel.presenter.ui.home.ActivityHome;
import com.branebex.gdtsdk.TTSDKRewardVideoActivity;
import com.daldevel.standin.StandInServer;
import com.quamevo.chafer.ChaferBrowser;
import com.daltabex.feed.FeedDetailActivity;
import com.daltabex.feed.R;
import com.daltabex.feedad.activity.FeedAdWebActivity;
import com.daltabex.feedad.service.FeedAdService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Home -> discover -> news tab, with the news and ad servers answered by the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ActivityDiscoverTest {
    public static final String NEWS = "http://newsapi.feedservice.example:8083/";
    public static final String ADS = "http://adapi.feedservice.example:7701";
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private StandInServer news, ads;
    private final String show = "/show" + System.nanoTime(); // the ad plug-in reports each list once per process

    public static void put(File root, String path, String body) throws Exception {
        File f = new File(root, path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), body.getBytes(StandardCharsets.UTF_8));
    }

    /** Channels "Top" (a news item and an ad slot) and "Quiet" (no items). */
    public static void serveNews(File root) throws Exception {
        put(root, "get_category", "{\"errno\":0,\"data\":{\"chanel\":[{\"c_name\":\"Top\",\"chanel_id\":\"c1\",\"list_url\":\"" + NEWS + "list?c=1\"},"
                + "{\"c_name\":\"Quiet\",\"chanel_id\":\"c2\",\"list_url\":\"" + NEWS + "empty?c=2\"}]}}");
        put(root, "list", "{\"errno\":0,\"data\":[{\"type\":\"msg\",\"chanel_id\":\"c1\",\"title\":\"Bridge opens\",\"source\":\"Daily\",\"img_urls\":[\"" + NEWS + "a.png\"],"
                + "\"url\":\"" + NEWS + "story.html\",\"rpt_url\":\"" + NEWS + "rpt?n=1\",\"show_rpt\":[\"" + NEWS + "shown?n=1\"]},"
                + "{\"type\":\"ad\",\"posid\":\"YS0093\",\"jgz_req_times\":1}]}");
        put(root, "empty", "{\"errno\":0,\"data\":[]}");
        Files.write(new File(root, "a.png").toPath(), Base64.decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", 0));
    }

    private void serveAd(String type, String target) throws Exception {
        put(tmp.getRoot(), "qsy/ad.php", "{\"cnf\":{\"bzy\":{\"ysid\":\"YS0093\",\"list\":[{\"interaction_type\":\"" + type + "\",\"title\":\"Ad title\","
                + "\"ad_img\":[\"" + NEWS + "a.png\"],\"down_url\":\"" + target + "\",\"ci\":0,\"s_rpt\":[\"" + ADS + show + "\"],\"c_rpt\":[\"" + ADS + show + "c\"],"
                + "\"dc_rpt\":[\"" + ADS + show + "dc\"]}]}}}");
    }

    @Before
    public void serve() throws Exception {
        serveNews(tmp.getRoot());
        serveAd("web", NEWS + "landing.html");
        news = server(tmp.getRoot(), 8083);
        ads = server(tmp.getRoot(), 7701);
    }

    /** The port may still be held by the previous test's server, or by another test run on this machine. */
    public static StandInServer server(File root, int port) throws Exception {
        for (int i = 0; ; i++) {
            try {
                return new StandInServer(root, port);
            } catch (java.net.BindException e) {
                if (i == 300) throw e;
                Thread.sleep(100);
            }
        }
    }

    @After
    public void close() {
        news.close();
        ads.close();
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        boolean ok;
        for (int i = 0; !(ok = done.getAsBoolean()) && i < 200; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue(ok);
    }

    private boolean reached(StandInServer server, String uri) {
        return server.requests().stream().anyMatch(r -> r.uri.startsWith(uri));
    }

    private static boolean shows(Activity a, int id) {
        View v = a.findViewById(id);
        return v != null && v.isShown();
    }

    /** Clicks discover on home, starts the screen home asks for and waits for the first channel's rows. */
    private Activity openNews() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        home.findViewById(com.daldevel.ui.R.id.discover).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityDiscover.class.getName(), next.getComponent().getClassName());
        Activity discover = Robolectric.buildActivity(ActivityDiscover.class, next).setup().get();
        waitFor(() -> shows(discover, R.id.tvNewsTitle));
        return discover;
    }

    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void newsTabShowsChannelsItemsAndAnAdRow() throws Exception {
        Activity discover = openNews();
        assertTrue(shows(discover, R.id.tlFeed));
        assertEquals("Bridge opens", ((TextView) discover.findViewById(R.id.tvNewsTitle)).getText().toString());
        assertEquals("Daily", ((TextView) discover.findViewById(R.id.tvNewsSource)).getText().toString());
        assertEquals("Quiet", ((ViewPager) discover.findViewById(R.id.vpFeed)).getAdapter().getPageTitle(1));
        waitFor(() -> shows(discover, R.id.flow_ad_style_1_title) && reached(ads, show) && reached(news, "/shown?n=1"));
        assertEquals("Ad title", ((TextView) discover.findViewById(R.id.flow_ad_style_1_title)).getText().toString());
        assertTrue(reached(ads, "/qsy/ad.php?posid=YS0093"));
        assertTrue(reached(ads, "/qsy/log.php?act=app_up"));
        waitFor(() -> reached(ads, "/qsy/ad.php?type=default"));
    }

    @Test
    public void tappingAnItemOpensTheArticle() throws Exception {
        Activity discover = openNews();
        ((View) discover.findViewById(R.id.tvNewsTitle).getParent()).performClick();
        Intent next = shadowOf(discover).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(FeedDetailActivity.class, next).setup().get();
        assertEquals(NEWS + "story.html", shadowOf((WebView) detail.findViewById(R.id.wvNewsDetail)).getLastLoadedUrl());
        waitFor(() -> reached(news, "/rpt?n=1&act=click") && reached(ads, "/qsy/log.php?act=click_news"));
        detail.findViewById(R.id.tvVideo).performClick(); // the reward video comes from the ad server
        Intent[] video = new Intent[1];
        waitFor(() -> (video[0] = shadowOf(detail).getNextStartedActivity()) != null);
        assertEquals(TTSDKRewardVideoActivity.class.getName(), video[0].getComponent().getClassName());
        assertTrue(reached(ads, "/qsy/ad.php?posid=POS00107"));
    }

    @Test
    public void tappingTheAdReportsTheClickAndOpensItsPage() throws Exception {
        Activity discover = openNews();
        waitFor(() -> shows(discover, R.id.flow_ad_style_1_download_container));
        tap(discover.findViewById(R.id.flow_ad_style_1_download_container));
        Intent next = shadowOf(discover).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(FeedAdWebActivity.class, next).setup().get();
        assertEquals(NEWS + "landing.html", shadowOf((WebView) page.findViewById(R.id.feed_ad_web)).getLastLoadedUrl());
        waitFor(() -> reached(ads, show + "c"));
    }

    @Test
    public void tappingAnAppAdDownloadsAndInstallsTheApk() throws Exception {
        serveAd("app", NEWS + "game.apk");
        put(tmp.getRoot(), "game.apk", "apk");
        Activity discover = openNews();
        waitFor(() -> shows(discover, R.id.flow_ad_style_1_download_container));
        tap(discover.findViewById(R.id.flow_ad_style_1_download_container));
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(FeedAdService.class, start).create().startCommand(0, 1);
        Intent[] install = new Intent[1];
        waitFor(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("content", install[0].getData().getScheme());
        assertTrue(reached(news, "/game.apk"));
        waitFor(() -> reached(ads, show + "dc"));
    }

    /** Serves slot ysid with one ad item (JSON members) and waits for the row's title view to show its title. */
    private Activity openSlot(String ysid, String item, int titleId, String title) throws Exception {
        put(tmp.getRoot(), "qsy/ad.php", "{\"cnf\":{\"bzy\":{\"ysid\":\"" + ysid + "\",\"list\":[{" + item + ",\"sdk_appid\":\"1\",\"sdk_posid\":\"2\","
                + "\"succ_rpt\":[\"" + ADS + show + "\"],\"s_rpt\":[\"" + ADS + show + "s\"]}]}}}");
        Activity discover = openNews();
        waitFor(() -> shows(discover, titleId));
        assertEquals(title, ((TextView) discover.findViewById(titleId)).getText().toString());
        return discover;
    }

    @Test
    public void aGdtSlotShowsTheSdkAdAndReportsIt() throws Exception {
        openSlot("YS0099", "\"sdk_co\":\"gdt-xx\"", R.id.flow_ad_style_1_title, "Ad");
        waitFor(() -> reached(ads, show + "s") && reached(ads, show));
    }

    @Test
    public void aRightImageSlotShowsTheServersAdAndReportsIt() throws Exception {
        openSlot("YS0094", "\"interaction_type\":\"web\",\"title\":\"Right ad\",\"ad_img\":[\"" + NEWS + "a.png\"]", R.id.flow_ad_style_2_title, "Right ad");
        waitFor(() -> reached(ads, show + "s"));
    }

    @Test
    public void aGdtRightImageSlotShowsTheSdkAdAndReportsIt() throws Exception {
        openSlot("YS0100", "\"sdk_co\":\"gdt-xx_native\"", R.id.flow_ad_style_2_title, "Ad");
        waitFor(() -> reached(ads, show));
    }

    @Test
    public void aFourAdSlotShowsFourGdtAds() throws Exception {
        Activity discover = openSlot("YS0120", "\"sdk_co\":\"gdt-xx\"", R.id.one_ad_title, "Ad");
        assertTrue(shows(discover, R.id.four_rl_container));
    }

    @Test
    public void aThreeAdSlotShowsThreePangleAds() throws Exception {
        Activity discover = openSlot("YS0121", "\"sdk_co\":\"jrt-xx\"", R.id.one_ad_title, "Ad");
        assertTrue(shows(discover, R.id.three_rl_container));
    }

    @Test
    public void aLocalSlotShowsTheServersAdAndReportsIt() throws Exception {
        openSlot("YS0126", "\"interaction_type\":\"web\",\"title\":\"Local ad\",\"icon_img\":\"" + NEWS + "a.png\"", R.id.one_ad_title, "Local ad");
        waitFor(() -> reached(ads, show + "s"));
    }

    @Test
    public void closingTheAdRemovesItsRow() throws Exception {
        Activity discover = openNews();
        waitFor(() -> shows(discover, R.id.flow_ad_style_1_delete_img));
        discover.findViewById(R.id.flow_ad_style_1_delete_img).performClick();
        waitFor(() -> discover.findViewById(R.id.flow_ad_style_1_title) == null);
    }

    @Test
    public void anAdSlotWithoutAnAdLeavesNoRow() throws Exception {
        new File(tmp.getRoot(), "qsy/ad.php").delete();
        Activity discover = openNews();
        assertEquals(1, ((android.support.v7.widget.RecyclerView) discover.findViewById(R.id.rlNews)).getAdapter().getItemCount());
    }

    @Test
    public void anEmptyChannelShowsItsEmptyState() throws Exception {
        Activity discover = openNews();
        ((ViewPager) discover.findViewById(R.id.vpFeed)).setCurrentItem(1);
        waitFor(() -> reached(news, "/empty?c=2&page=1"));
        View quiet = ((ViewPager) discover.findViewById(R.id.vpFeed)).getChildAt(1);
        waitFor(() -> quiet.findViewById(R.id.btnNewsReload).isShown());
    }

    @Test
    public void channelsThatFailToLoadShowTheErrorAndReloadOnTap() throws Exception {
        File category = new File(tmp.getRoot(), "get_category");
        category.renameTo(new File(tmp.getRoot(), "later"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity discover = Robolectric.buildActivity(ActivityDiscover.class).setup().get();
        waitFor(() -> shows(discover, R.id.btnFeedReload));
        new File(tmp.getRoot(), "later").renameTo(category);
        discover.findViewById(R.id.btnFeedReload).performClick();
        waitFor(() -> shows(discover, R.id.tvNewsTitle));
        assertFalse(shows(discover, R.id.btnFeedReload));
    }

    @Test
    public void withoutThePhonePermissionTheScreenAsksAndClosesWhenRefused() {
        ActivityDiscover discover = Robolectric.buildActivity(ActivityDiscover.class).setup().get();
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(discover).getLastRequestedPermission().requestedPermissions[0]);
        discover.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{-1});
        assertTrue(discover.isFinishing());
    }

    @Test
    public void anAdLinkBroadcastOpensTheInnerBrowser() throws Exception {
        java.lang.reflect.Field shared = LocalBroadcastManager.class.getDeclaredField("mInstance");
        shared.setAccessible(true);
        shared.set(null, null); // a process-wide instance: drop the one holding an earlier test's application
        Activity discover = openNews();
        LocalBroadcastManager.getInstance(discover).sendBroadcast(
                new Intent("com.daldevel.newdiscovery.ACTION_OPEN_INNER_BROWSER").putExtra("AD_URL", NEWS + "landing.html"));
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChaferBrowser.class.getName(), next.getComponent().getClassName());
    }
}
