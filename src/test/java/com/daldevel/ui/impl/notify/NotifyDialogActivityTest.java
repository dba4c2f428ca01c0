package com.daldevel.ui.impl.notify;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.daldevel.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Notice: NotifyDialogActivity.start opens the notice; its confirm button closes it. */
@RunWith(RobolectricTestRunner.class)
public class NotifyDialogActivityTest {

    @Test
    public void confirmClosesTheNotice() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NotifyDialogActivity.start(caller);
        NotifyDialogActivity notice = Robolectric.buildActivity(NotifyDialogActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        notice.findViewById(R.id.btn_confirm).performClick();
        assertTrue(notice.isFinishing());
    }
}
