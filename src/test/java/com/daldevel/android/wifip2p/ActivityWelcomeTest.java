package com.daldevel.android.wifip2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.daldevel.android.wifishare.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 2: the intro pager pages to its last page, whose start button opens the splash, once. */
@RunWith(RobolectricTestRunner.class)
public class ActivityWelcomeTest {

    @Test
    public void lastPageStartsSplashAndLaterLaunchesSkipTheIntro() {
        ActivityWelcome welcome = Robolectric.buildActivity(ActivityWelcome.class).setup().get();
        ViewPager pager = welcome.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        Fragment last = welcome.getSupportFragmentManager().getFragments().get(2);
        last.getView().findViewById(R.id.btn_start).performClick();
        assertEquals(ActivitySplash.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());

        ActivityWelcome again = Robolectric.buildActivity(ActivityWelcome.class).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(ActivitySplash.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
