package com.daldevel.launchminilib.launcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;


import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 14: with WeChat installed, the launcher hands the mini program to it through the WeChat SDK. */
@RunWith(RobolectricTestRunner.class)
public class WeChatLauncherTest {

    /** WeChat's side of the SDK: records the mini program launch it is asked for. */
    public static class WeChat extends ContentProvider {
        static String[] launched;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] args, String o) {
            if (uri.getPath().equals("/launchWXMiniprogram"))
                launched = args;
            return null;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void launchReachesWeChatOnceInstalled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WeChatLauncher launcher = new WeChatLauncher();
        launcher.init(app);
        assertFalse(launcher.isInstalled(app));

        Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        cert.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[] {new Signature((String) cert.get(null))};
        shadowOf(app.getPackageManager()).installPackage(wechat);
        Robolectric.setupContentProvider(WeChat.class, "com.tencent.mm.sdk.comm.provider");
        assertTrue(launcher.isInstalled(app));

        launcher.launch(app, "wx123", "gh_mini", "pages/index");
        assertArrayEquals(new String[] {"wx123", "gh_mini", "pages/index", "0", ""}, WeChat.launched);
    }
}
