package com.daldevel.presenter.ui.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.daldevel.Rows;
import com.daldevel.presenter.ui.home.ActivityHome;
import com.daldevel.processor.FileUtils;
import com.daldevel.ui.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** J15: history opens from home with sent and received tabs; a received file is selected, cleared by cancel, then deleted. */
@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    @Test
    public void receivedFileIsSelectedAndCleared() throws Exception {
        File received = new File(FileUtils.getRootDir(), "song.mp3");
        Files.write(received.toPath(), new byte[2048]);
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        home.findViewById(R.id.history).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(HistoryActivity.class.getName(), next.getComponent().getClassName());

        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, next).setup().get();
        TabLayout tabs = history.findViewById(R.id.tab_layout);
        assertEquals("Sent", tabs.getTabAt(0).getText().toString());
        assertEquals("Received", tabs.getTabAt(1).getText().toString());
        ((ViewPager) history.findViewById(R.id.fragment_pager)).setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        View page = history.getSupportFragmentManager().getFragments().get(1).getView();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        Rows.tap(list, 0);
        assertEquals("song.mp3", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.bar_view).getVisibility());
        assertEquals("Clear (1)", ((TextView) page.findViewById(R.id.btn_next)).getText().toString());
        page.findViewById(R.id.btn_cancel).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.bar_view).getVisibility());

        Rows.tap(list, 0);
        page.findViewById(R.id.btn_next).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(received.exists());
        page = history.getSupportFragmentManager().getFragments().get(1).getView();
        assertEquals(0, ((RecyclerView) page.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertTrue(page.findViewById(R.id.empty_support_layout).isShown());
    }
}
