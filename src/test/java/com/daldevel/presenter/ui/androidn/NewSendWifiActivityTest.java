package com.daldevel.presenter.ui.androidn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.daldevel.presenter.ui.connect.CreateConnectActivity;
import com.daldevel.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J27: the Android N hotspot help and the create-connection screens (no caller: started by their start methods). */
@RunWith(RobolectricTestRunner.class)
public class NewSendWifiActivityTest {

    private final Activity caller = Robolectric.buildActivity(Activity.class).get();

    private Intent click(Class<? extends Activity> screen, int id) {
        Activity activity = Robolectric.buildActivity(screen, shadowOf(caller).getNextStartedActivity()).setup().get();
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void openApGoesToTheTetheringSettings() {
        NewSendWifiActivity.start(caller);
        Intent settings = click(NewSendWifiActivity.class, R.id.open_ap);
        assertEquals("com.android.settings.Settings$TetherSettingsActivity", settings.getComponent().getClassName());
    }

    @Test
    public void wifiListGoesToTheWifiSettings() {
        CreateConnectActivity.start(caller);
        assertEquals("android.settings.WIFI_SETTINGS", click(CreateConnectActivity.class, R.id.wifi_list).getAction());
    }
}
