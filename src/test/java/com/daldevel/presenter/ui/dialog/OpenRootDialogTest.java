package com.daldevel.presenter.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.daldevel.presenter.ui.send.QRSendActivity;
import com.daldevel.processor.core.ProcessorState;
import com.daldevel.ui.core.SingleFragmentActivity;
import com.daldevel.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J26: the "use root?" dialog; without root both answers go on to the screen the caller asked for. */
@RunWith(RobolectricTestRunner.class)
public class OpenRootDialogTest {

    private static Intent answer(boolean qrSend, int button) {
        Application app = RuntimeEnvironment.getApplication();
        OpenRootDialog.start(app, qrSend);
        OpenRootDialog dialog = Robolectric.buildActivity(OpenRootDialog.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(app.getString(R.string.use_convenience), ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        dialog.findViewById(button).performClick();
        return shadowOf(dialog).getNextStartedActivity();
    }

    @Test
    public void cancelGoesOnWithoutRoot() {
        Intent next = answer(true, R.id.btn_cancel);
        assertEquals(QRSendActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(false, ProcessorState.getInstance().needsRoot());
    }

    @Test
    public void okWithoutRootGoesOnToTheWebShare() {
        Intent next = answer(false, R.id.btn_confirm);
        assertEquals(SingleFragmentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(false, ProcessorState.getInstance().needsRoot());
    }
}
