package com.daldevel.android.wifip2p;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.daldevel.android.wifishare.R;

import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 5: each of the seven starters drives the radio and shows its page. */
@RunWith(RobolectricTestRunner.class)
public class ActivityTransportTest {

    private static String open(Consumer<Activity> starter) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        starter.accept(host);
        ActivityTransport transport = Robolectric.buildActivity(ActivityTransport.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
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
}
