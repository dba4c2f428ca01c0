package com.daldevel.presenter.ui.sharing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daldevel.Rows;
import com.daldevel.presenter.ui.transfer2.TransferDetailPage;
import com.daldevel.standin.StandInServer;
import com.daldevel.ui.R;
import com.daldevel.ui.core.SingleFragmentActivity;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** J23: feedback from the settings menu reaches the e-mail API; a failed message is sent again when tapped. */
@RunWith(RobolectricTestRunner.class)
public class SharingScreenTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private SingleFragmentActivity feedback;

    private void open() {
        SingleFragmentActivity settings = Robolectric.buildActivity(SingleFragmentActivity.class, new Intent()
                .putExtra("CLZ_NAME", TransferDetailPage.class.getName()).putExtra("ACT_TITLE", "Settings")).setup().get();
        RecyclerView rows = settings.findViewById(R.id.recycler_view);
        Rows.layout(rows);
        rows.getChildAt(7).performClick();
        feedback = Robolectric.buildActivity(SingleFragmentActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
    }

    private static void await(StandInServer server, int requests) throws InterruptedException {
        for (int i = 0; i < 200 && server.requests().size() < requests; i++) {
            Thread.sleep(25);
        }
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
    }

    private View row() {
        RecyclerView list = feedback.findViewById(R.id.recyclerView);
        Rows.layout(list);
        return list.getChildAt(0);
    }

    @Test
    public void feedbackReachesTheServer() throws Exception {
        File data = folder.newFolder();
        new File(data, "api").mkdirs();
        Files.write(new File(data, "api/email").toPath(), "{}".getBytes());
        open();
        ((EditText) feedback.findViewById(R.id.contact_way)).setText("ann@mail.example");
        ((EditText) feedback.findViewById(R.id.edit_content)).setText("Great app");
        try (StandInServer server = new StandInServer(data, 80)) {
            feedback.findViewById(R.id.send).performClick();
            await(server, 1);
            JSONObject sent = new JSONObject(server.requests().get(0).body());
            assertEquals("/api/email", server.requests().get(0).uri);
            assertEquals("contact: ann@mail.example\n\nGreat app", sent.getString("content"));
        }
        assertEquals("", ((EditText) feedback.findViewById(R.id.edit_content)).getText().toString());
        assertEquals("Great app", ((TextView) row().findViewById(R.id.content)).getText().toString());
        assertEquals(View.GONE, row().findViewById(R.id.fail).getVisibility());
    }

    @Test
    public void emptyIsRefusedAndFailedIsSentAgainOnTap() throws Exception {
        File data = folder.newFolder();
        open();
        feedback.findViewById(R.id.send).performClick();
        assertEquals("Please enter your feedback", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.edit_content)).setText("Crash on send");
        try (StandInServer server = new StandInServer(data, 80)) {
            feedback.findViewById(R.id.send).performClick();
            await(server, 1);
            assertEquals("Sending failed, tap to retry", ShadowToast.getTextOfLatestToast());
            assertEquals(View.VISIBLE, row().findViewById(R.id.fail).getVisibility());
            new File(data, "api").mkdirs();
            Files.write(new File(data, "api/email").toPath(), "{}".getBytes());
            row().performClick();
            await(server, 2);
        }
        assertEquals(View.GONE, row().findViewById(R.id.fail).getVisibility());
    }
}
