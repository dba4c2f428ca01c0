package com.daldevel.presenter.ui.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J3: the shortcut / deep-link router. */
@RunWith(RobolectricTestRunner.class)
public class DefaultActivityTest {

    @Test
    public void anUnknownDetailTypeOpensTheNewsTab() {
        Intent link = new Intent().putExtra("detailType", "other");
        DefaultActivity router = Robolectric.buildActivity(DefaultActivity.class, link).setup().get();
        Intent next = shadowOf(router).getNextStartedActivity();
        assertEquals(ActivityDiscover.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("newDiscover", -1));
        assertTrue(router.isFinishing());
    }

    @Test
    public void aShortcutIsRelayedAsABroadcast() {
        Intent shortcut = new Intent().putExtra("icon", "{\"action\":\"open\",\"lpadid\":\"app7\"}");
        DefaultActivity router = Robolectric.buildActivity(DefaultActivity.class, shortcut).setup().get();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("COM.SANTI.SHORTCUT", sent.get(0).getAction());
        assertEquals("open", sent.get(0).getStringExtra("action"));
        assertEquals("app7", sent.get(0).getStringExtra("appId"));
        assertTrue(router.isFinishing());
    }
}
