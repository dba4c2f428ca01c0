package com.daldevel.presenter.ui.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.daldevel.Rows;
import com.daldevel.processor.FileUtils;
import com.daldevel.ui.R;
import com.daldevel.ui.core.SingleFragmentActivity;
import com.daldevel.ui.impl.history.files.FileListActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J15: history groups show count and size; a group opens FileListActivity, where select-all, a row tap and delete work. */
@RunWith(RobolectricTestRunner.class)
public class FileHistoryPageTest {

    @Test
    public void musicGroupOpensItsFilesForSelectAllAndDelete() throws Exception {
        File a = new File(FileUtils.getRootDir(), "a.mp3");
        File b = new File(FileUtils.getRootDir(), "b.mp3");
        Files.write(a.toPath(), new byte[2048]);
        Files.write(b.toPath(), new byte[1024]);
        Files.write(new File(FileUtils.getRootDir(), "c.txt").toPath(), new byte[10]);
        Intent host = new Intent(RuntimeEnvironment.getApplication(), SingleFragmentActivity.class)
                .putExtra("CLZ_NAME", FileHistoryPage.class.getName()).putExtra("ACT_TITLE", "History");
        SingleFragmentActivity activity = Robolectric.buildActivity(SingleFragmentActivity.class, host).setup().get();
        RecyclerView groups = activity.findViewById(R.id.recycler_view);
        Rows.tap(groups, 0);
        assertEquals(2, groups.getAdapter().getItemCount());
        assertEquals("Music", ((TextView) groups.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("2 files, 3 KB", ((TextView) groups.getChildAt(0).findViewById(R.id.desc)).getText().toString());
        groups.getChildAt(0).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        FileListActivity list = Robolectric.buildActivity(FileListActivity.class, next).setup().get();
        assertEquals("Music", ((TextView) list.findViewById(R.id.toolbar_title)).getText().toString());
        list.findViewById(R.id.check_box).performClick();
        assertEquals("Delete (2)", ((TextView) list.findViewById(R.id.btn_next)).getText().toString());
        RecyclerView files = list.findViewById(R.id.recycler_view);
        Rows.tap(files, 1);
        assertEquals("Delete (1)", ((TextView) list.findViewById(R.id.btn_next)).getText().toString());
        assertFalse(((CheckBox) list.findViewById(R.id.check_box)).isChecked());
        list.findViewById(R.id.btn_next).performClick();
        assertFalse(a.exists());
        assertTrue(b.exists());
        assertEquals(1, files.getAdapter().getItemCount());
    }
}
