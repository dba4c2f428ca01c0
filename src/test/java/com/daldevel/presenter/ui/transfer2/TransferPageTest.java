package com.daldevel.presenter.ui.transfer2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import com.daldevel.Rows;
import com.daldevel.processor.ConfigManager;
import com.daldevel.processor.impl.device.DeviceInfoHelper;
import com.daldevel.ui.R;
import com.daldevel.ui.core.SingleFragmentActivity;
import com.daldevel.ui.impl.notify.SpNotifyActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** J17: "face-to-face" from the settings menu: show-me box, notification access, one delayed notice; terms bit 5 stays. */
@RunWith(RobolectricTestRunner.class)
public class TransferPageTest {

    @Test
    public void notificationAccessAndShowMeToOthers() {
        String action = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";
        SingleFragmentActivity settings = Robolectric.buildActivity(SingleFragmentActivity.class, new Intent()
                .putExtra("CLZ_NAME", TransferDetailPage.class.getName()).putExtra("ACT_TITLE", "Settings")).setup().get();
        shadowOf(settings.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.android.settings", "Listeners"));
        shadowOf(settings.getPackageManager()).addIntentFilterForActivity(
                new ComponentName("com.android.settings", "Listeners"), new IntentFilter(action));
        ConfigManager.getInstance().updateSetting(5, true);
        RecyclerView rows = settings.findViewById(R.id.recycler_view);
        Rows.layout(rows);
        rows.getChildAt(5).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(TransferPage.class.getName(), next.getStringExtra("CLZ_NAME"));

        SingleFragmentActivity page = Robolectric.buildActivity(SingleFragmentActivity.class, next).setup().get();
        CheckBox showMe = page.findViewById(R.id.check_box);
        assertTrue(showMe.isChecked());
        showMe.performClick();
        assertFalse(DeviceInfoHelper.getInstance().isDisplay());
        assertTrue(ConfigManager.getInstance().isEnabled(4));

        page.findViewById(R.id.open).performClick();
        assertEquals(action, shadowOf(page).getNextStartedActivity().getAction());
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        Intent notice = shadowOf(page).getNextStartedActivity();
        assertEquals(SpNotifyActivity.class.getName(), notice.getComponent().getClassName());
        assertFalse(Robolectric.buildActivity(SpNotifyActivity.class, notice).setup().get().isFinishing());
        page.findViewById(R.id.open).performClick();
        shadowOf(page).getNextStartedActivity();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(page).getNextStartedActivity());
        assertTrue(ConfigManager.getInstance().isEnabled(1));
        assertTrue(ConfigManager.getInstance().isEnabled(5));
    }
}
