package com.daldevel.android.wifip2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.daldevel.android.wifishare.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Job 3: the agreement with its link on the stand-in host; Accept opens main and is remembered. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySplashTest {

    @Test
    public void acceptOpensMainAndLaterLaunchesPassAfterTheSplash() {
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        TextView text = splash.findViewById(R.id.next_checkbox_text);
        URLSpan link = ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class)[0];
        assertEquals("http://share.example:8087/app/api/agreement.php?hl=en&cp=default", link.getURL());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());

        splash.findViewById(R.id.btn_right).performClick();
        assertEquals(ActivityMain.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        ActivitySplash again = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals(ActivityMain.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void uncheckingTheAgreementDisablesAccept() {
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        splash.findViewById(R.id.next_checkbox).performClick();
        assertFalse(splash.findViewById(R.id.btn_right).isEnabled());
        assertFalse(splash.isAgreementAccepted());
    }
}
