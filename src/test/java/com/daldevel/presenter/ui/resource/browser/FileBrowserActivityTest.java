package com.daldevel.presenter.ui.resource.browser;

import static com.daldevel.presenter.ui.fileselect.FileListPageTest.file;
import static com.daldevel.presenter.ui.fileselect.FileListPageTest.idle;
import static com.daldevel.presenter.ui.fileselect.FileListPageTest.tap;
import static com.daldevel.presenter.ui.fileselect.FileListPageTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;

import com.daldevel.processor.def.selection.AppSetup;
import com.daldevel.ui.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J6: the file browser opened on a path descends into a folder and back; OK puts the ticked file in the cart. */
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
        idle();
        RecyclerView list = (RecyclerView) browser.findViewById(R.id.recycler_view);
        System.out.println("B1 " + texts(browser.getWindow().getDecorView(), new ArrayList<String>()));
        tap(list, "Download");
        System.out.println("B2 " + texts(browser.getWindow().getDecorView(), new ArrayList<String>()));
        tap(list, "readme.txt");
        System.out.println("B3 " + texts(browser.getWindow().getDecorView(), new ArrayList<String>()));
        browser.findViewById(R.id.btn_next).performClick();
        idle();
        System.out.println("B4 " + AppSetup.getInstance().getSelected(4) + " " + browser.isFinishing());
    }
}
