package com.daldevel.presenter.ui.category;

import static com.daldevel.presenter.ui.fileselect.FileListPageTest.file;
import static com.daldevel.presenter.ui.fileselect.FileListPageTest.idle;
import static com.daldevel.presenter.ui.fileselect.FileListPageTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.daldevel.MediaRows;
import com.daldevel.ui.R;

import com.daldevel.processor.def.selection.AppSetup;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J14: the category picker lists the categories; a category's detail ticks, cancels and confirms. */
@RunWith(RobolectricTestRunner.class)
public class CategoryPickActivityTest {

    private static CategoryPickActivity open() throws InterruptedException {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CategoryPickActivity.start(from);
        CategoryPickActivity pick = Robolectric.buildActivity(CategoryPickActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        idle();
        return pick;
    }

    /** J5f: the setting-files category lists the wallpaper and the saved Wi-Fi networks. */
    @Test
    public void settingFilesListTheSavedNetworks() throws Exception {
        WifiConfiguration home = new WifiConfiguration();
        home.SSID = "\"HomeNet\"";
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        wifi.addNetwork(home);
        CategoryPickActivity pick = open();
        RecyclerView grid = (RecyclerView) pick.findViewById(R.id.recycler_view);
        grid.getChildAt(6).performClick();
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, shadowOf(pick).getNextStartedActivity()).setup().get();
        idle();
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.recycler_view);
        assertTrue(texts(list, new ArrayList<String>()).contains("Network settings"));
        list.getChildAt(0).performClick();
        idle();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ok_group).getVisibility());
        String saved = new String(Files.readAllBytes(Paths.get(AppSetup.getInstance().getSelected(6).iterator().next().getFile_url())));
        assertTrue(saved, saved.contains("HomeNet"));
    }

    @Test
    public void pickMusicInItsDetail() throws Exception {
        MediaRows.install();
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DATA, file("Music/song.mp3", 4096).getPath());
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        CategoryPickActivity pick = open();
        RecyclerView grid = (RecyclerView) pick.findViewById(R.id.recycler_view);
        List<String> shown = texts(grid, new ArrayList<String>());
        assertTrue(shown.toString(), shown.contains("Photos") && shown.contains("Music") && shown.contains("Apps"));
        pick.findViewById(R.id.start).performClick();
        assertEquals(pick.getString(com.daldevel.presenter.R.string.select_content), ShadowToast.getTextOfLatestToast());

        grid.getChildAt(1).performClick();
        Intent intent = shadowOf(pick).getNextStartedActivity();
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        idle();
        View ok = detail.findViewById(R.id.ok_group);
        assertEquals(View.GONE, ok.getVisibility());
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.recycler_view);

        list.getChildAt(0).findViewById(R.id.checkbox).performClick();
        idle();
        assertEquals(View.VISIBLE, ok.getVisibility());
        detail.findViewById(R.id.btn_cancel).performClick();
        assertEquals(View.GONE, ok.getVisibility());
        list.getChildAt(0).findViewById(R.id.checkbox).performClick();
        idle();
        detail.findViewById(R.id.btn_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }
}
