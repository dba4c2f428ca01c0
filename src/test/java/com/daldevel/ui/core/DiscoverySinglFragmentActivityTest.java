package com.daldevel.ui.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageButton;
import android.widget.TextView;

import com.daldevel.presenter.ui.clone.EasyCloneFragment;
import com.daldevel.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** ui.md job 5 (no caller in the code, joined by its manifest entry): its start hosts the named fragment under the title; the close icon leaves. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverySinglFragmentActivityTest {

    @Test
    public void hostsTheNamedFragmentAndCloses() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        DiscoverySinglFragmentActivity.start(caller, EasyCloneFragment.class.getName(), "Clone", null);
        DiscoverySinglFragmentActivity host = Robolectric.buildActivity(DiscoverySinglFragmentActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        assertEquals("Clone", ((TextView) host.findViewById(R.id.toolbar_title)).getText().toString());
        assertTrue(host.findViewById(R.id.rl_new_phone).isShown());
        for (int i = 0; i < host.toolbar.getChildCount(); i++) {
            if (host.toolbar.getChildAt(i) instanceof ImageButton) {
                host.toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(host.isFinishing());
    }

    @Test
    public void withoutATitleBothHostsStillShowTheFragment() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        DiscoverySinglFragmentActivity.start(caller, EasyCloneFragment.class.getName(), null, null);
        SingleFragmentActivity.start(caller, EasyCloneFragment.class.getName(), null, null);
        assertTrue(Robolectric.buildActivity(DiscoverySinglFragmentActivity.class, shadowOf(caller).getNextStartedActivity())
                .setup().get().findViewById(R.id.rl_new_phone).isShown());
        assertTrue(Robolectric.buildActivity(SingleFragmentActivity.class, shadowOf(caller).getNextStartedActivity())
                .setup().get().findViewById(R.id.rl_new_phone).isShown());
    }
}
