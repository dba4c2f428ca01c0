package com.daldevel.presenter.ui.clone;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.daldevel.presenter.ui.home.ActivityHome;
import com.daldevel.ui.R;
import com.daldevel.ui.core.SingleFragmentActivity;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class EasyCloneFragmentTest {

    static Activity next(Activity from) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull(i);
        System.out.println("NEXT " + i + " " + i.getExtras());
        return (Activity) Robolectric.buildActivity((Class) SingleFragmentActivity.class, i).setup().get();
    }

    static Activity cloneScreen() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        home.findViewById(R.id.exchange).performClick();
        return next(home);
    }

    @Test
    public void newPhone() throws Exception {
        Activity clone = cloneScreen();
        clone.findViewById(R.id.rl_new_phone).performClick();
        Activity page = next(clone);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        System.out.println("finishing " + page.isFinishing());
    }

    @Test
    public void oldPhone() throws Exception {
        Activity clone = cloneScreen();
        clone.findViewById(R.id.rl_old_phone).performClick();
        Activity page = next(clone);
        ScanResult r = new ScanResult();
        r.SSID = "FreeShare-Pixel";
        ScanResult o = new ScanResult();
        o.SSID = "Home";
        WifiManager wm = (WifiManager) page.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wm).setScanResults(Arrays.asList(r, o));
        page.getApplicationContext().sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        ShadowLooper.idleMainLooper();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(0, 0); list.layout(0, 0, 480, 800);
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        ShadowLooper.idleMainLooper();
        Activity connect = next(page);
        System.out.println("last enabled " + shadowOf(wm).getLastEnabledNetwork() + " " + wm.getConfiguredNetworks().get(0).SSID);
        connect.onBackPressed();
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("dialog " + d + " fin " + connect.isFinishing());
        ((android.support.v7.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        System.out.println("fin " + connect.isFinishing()+ " nets " + wm.getConfiguredNetworks());
    }
}
