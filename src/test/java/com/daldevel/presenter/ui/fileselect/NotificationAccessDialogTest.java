package com.daldevel.presenter.ui.fileselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.daldevel.ui.R;
import com.daldevel.ui.core.SingleFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J5 / ui.md job 15: the picker asks once for notification access; Allow opens the listener settings. */
@RunWith(RobolectricTestRunner.class)
public class NotificationAccessDialogTest {

    @Test
    public void pickerAsksOnceAndAllowOpensTheListenerSettings() throws Exception {
        SingleFragmentActivity picker = FileListPageTest.openPicker();
        DialogFragment notice = (DialogFragment) picker.getSupportFragmentManager().findFragmentByTag("tab2dialog");
        assertEquals("Allow notification access",
                ((TextView) notice.getDialog().findViewById(R.id.title)).getText().toString());
        notice.getDialog().findViewById(R.id.btn_confirm).performClick();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(picker).getNextStartedActivity().getAction());
        assertNull(FileListPageTest.openPicker().getSupportFragmentManager().findFragmentByTag("tab2dialog"));
    }
}
