package com.daldevel.presenter.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.daldevel.presenter.router.InterceptActivity;
import com.daldevel.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J25: the accept-file dialog names the file and hands the link to the router on OK. */
@RunWith(RobolectricTestRunner.class)
public class NotificationAcceptDialogTest {

    @Test
    public void acceptingOpensTheLinkInTheRouter() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationAcceptDialog.start(app, "photo.png", "song.mp3", "http://127.0.0.1:8848/WEB_SHARE");
        Intent intent = shadowOf(app).getNextStartedActivity();
        NotificationAcceptDialog dialog = Robolectric.buildActivity(NotificationAcceptDialog.class, intent).setup().get();
        String title = ((TextView) dialog.findViewById(R.id.title)).getText().toString();
        assertTrue(title, title.contains("song.mp3"));
        dialog.findViewById(R.id.btn_confirm).performClick();
        Intent router = shadowOf(dialog).getNextStartedActivity();
        assertEquals(InterceptActivity.class.getName(), router.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8848/WEB_SHARE", router.getDataString());
    }
}
