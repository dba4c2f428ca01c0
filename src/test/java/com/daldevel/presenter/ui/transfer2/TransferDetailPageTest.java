package com.daldevel.presenter.ui.transfer2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.daldevel.Rows;
import com.daldevel.presenter.ui.home.ActivityHome;
import com.daldevel.processor.impl.device.DeviceInfoHelper;
import com.daldevel.ui.R;
import com.daldevel.ui.core.SingleFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** J16: the settings menu from home: rows, device id, the name rule, the channel after five taps on the version. */
@RunWith(RobolectricTestRunner.class)
public class TransferDetailPageTest {

    private SingleFragmentActivity settings;

    private void rename(String name) {
        settings.findViewById(R.id.name).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("name");
        ((EditText) dialog.getView().findViewById(R.id.edit_text)).setText(name);
        dialog.getView().findViewById(R.id.btn_confirm).performClick();
        ShadowLooper.idleMainLooper();
    }

    private String row(RecyclerView rows, int position) {
        return ((TextView) rows.getChildAt(position).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void settingsMenuRenamesAndShowsTheChannel() {
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        Settings.Secure.putString(home.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        home.findViewById(R.id.setting).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        settings = Robolectric.buildActivity(SingleFragmentActivity.class, next).setup().get();
        assertEquals(TransferDetailPage.class.getName(), next.getStringExtra("CLZ_NAME"));
        assertEquals("a1b2c3", ((TextView) settings.findViewById(R.id.desc)).getText().toString());
        RecyclerView rows = settings.findViewById(R.id.recycler_view);
        Rows.layout(rows);
        assertEquals(9, rows.getAdapter().getItemCount());
        assertEquals("Web share", row(rows, 0));
        assertEquals("About  v1.0", row(rows, 8));

        rename("my-phone");
        assertEquals("Only letters and digits", ShadowToast.getTextOfLatestToast());
        rename("Phone42");
        assertEquals("Phone42", ((TextView) settings.findViewById(R.id.name)).getText().toString());
        assertEquals("Phone42", DeviceInfoHelper.getInstance().getDeviceName());

        ShadowToast.reset();
        for (int i = 0; i < 4; i++) {
            rows.getChildAt(8).performClick();
        }
        assertNull(ShadowToast.getLatestToast());
        rows.getChildAt(8).performClick();
        assertEquals("v1.0(default)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyAndLongNamesAreRefused() {
        settings = Robolectric.buildActivity(SingleFragmentActivity.class, new Intent()
                .putExtra("CLZ_NAME", TransferDetailPage.class.getName()).putExtra("ACT_TITLE", "Settings")).setup().get();
        String before = DeviceInfoHelper.getInstance().getDeviceName();
        rename("");
        assertEquals("Name cannot be empty", ShadowToast.getTextOfLatestToast());
        rename("abcdefghij1234567");
        assertEquals("At most 16 characters", ShadowToast.getTextOfLatestToast());
        assertEquals(before, DeviceInfoHelper.getInstance().getDeviceName());
    }
}
