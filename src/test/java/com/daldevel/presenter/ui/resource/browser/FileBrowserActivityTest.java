package com.daldevel.presenter.ui.resource.browser;

import static com.daldevel.presenter.ui.fileselect.FileListPageTest.file;
import static com.daldevel.presenter.ui.fileselect.FileListPageTest.tap;
import static com.daldevel.presenter.ui.fileselect.FileListPageTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.daldevel.processor.def.selection.AppSetup;
import com.daldevel.ui.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J6: the file browser opened on a path descends into a folder and back to the roots; OK puts the ticked file in the cart. */
@RunWith(RobolectricTestRunner.class)
public class FileBrowserActivityTest {

    @Test
    public void browsesAFolderAndBackThenConfirms() throws Exception {
        file("Download/readme.txt", 10);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        FileBrowserActivity.start(from, Environment.getExternalStorageDirectory().getPath());
        FileBrowserActivity browser = Robolectric.buildActivity(FileBrowserActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        RecyclerView list = (RecyclerView) browser.findViewById(R.id.recycler_view);
        tap(list, "Download");
        assertTrue(texts(list, new ArrayList<String>()).contains("readme.txt"));
        String root = Environment.getExternalStorageDirectory().getName();
        // A tap on the path bar goes back to the storage roots.
        tap((RecyclerView) browser.findViewById(R.id.nav_recycler_view), root);
        assertTrue(texts(list, new ArrayList<String>()).contains(root));
        assertFalse(texts(list, new ArrayList<String>()).contains("readme.txt"));
        tap(list, root);
        tap(list, "Download");
        tap(list, "readme.txt");
        assertEquals("OK (1)", ((TextView) browser.findViewById(R.id.btn_next)).getText().toString());
        browser.findViewById(R.id.btn_next).performClick();
        assertEquals("readme.txt", AppSetup.getInstance().getSelected(4).iterator().next().getFile_name());
        assertTrue(browser.isFinishing());
    }
}
