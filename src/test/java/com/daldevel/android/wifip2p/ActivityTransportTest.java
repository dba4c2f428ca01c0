package com.daldevel.android.wifip2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.app.DialogFragment;

import com.daldevel.android.wifishare.R;

import java.io.File;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Job 5: each of the seven starters drives the radio and shows its page. */
@RunWith(RobolectricTestRunner.class)
public class ActivityTransportTest {

    private static ActivityTransport build(Consumer<Activity> starter) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        starter.accept(host);
        return Robolectric.buildActivity(ActivityTransport.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private static String open(Consumer<Activity> starter) {
        ActivityTransport transport = build(starter);
        String page = transport.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass().getSimpleName();
        String shown = transport.getTitle() + "/" + page + "/" + Wifi.getInstance().getState();
        Wifi.getInstance().tearDownConfiguration();
        return shown;
    }

    @Test
    public void eachModeDrivesTheRadioAndShowsItsPage() {
        assertEquals("Receive files/PeerListFragment/AP", open(ActivityTransport::startReceiving));
        assertEquals("Send files/PeerListFragment/WIFI", open(ActivityTransport::startSending));
        assertEquals("Receive files/TransferProgressFragment/WIFI", open(a -> ActivityTransport.startConnecting(a, "x")));
        assertEquals("Send files/PeerListFragment/AP", open(ActivityTransport::startWaiting));
        assertEquals("Receive files/PeerListFragment/AP", open(ActivityTransport::startSendingFromHotspot));
        assertEquals("Send files/PeerListFragment/WIFI", open(ActivityTransport::startReceivingFromHotspot));
        assertEquals("Send files/SendListFragment/DEFAULT", open(ActivityTransport::startSendingToHotspot));
    }

    @Test
    public void backAsksBeforeLeavingAReceiveAndReturnsToMain() {
        FileSelection.getInstance().add(new CartEntry("other", new File("/sdcard/a.txt")));
        ActivityTransport receiving = build(ActivityTransport::startReceiving);
        receiving.onBackPressed();
        ShadowLooper.idleMainLooper();
        DialogFragment quit = (DialogFragment) receiving.getSupportFragmentManager().findFragmentByTag("dialog");
        AlertDialog dialog = (AlertDialog) quit.getDialog();
        assertEquals("Receiving files, quit anyway?", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(ActivityMain.class.getName(), shadowOf(receiving).getNextStartedActivity().getComponent().getClassName());
        assertTrue(receiving.isFinishing());
        assertEquals(0, FileSelection.getInstance().getCount());

        ActivityTransport sending = build(ActivityTransport::startSending);
        sending.onBackPressed();
        assertTrue(sending.isFinishing());
        assertNull(sending.getSupportFragmentManager().findFragmentByTag("dialog"));
    }
}
