package com.daldevel.presenter.ui.fileselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.os.SystemClock;
import android.os.storage.StorageManager;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldevel.MediaRows;
import com.daldevel.Rows;
import com.daldevel.presenter.ui.home.ActivityHome;
import com.daldevel.ui.R;
import com.daldevel.ui.core.SingleFragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.StorageVolumeBuilder;

/** J5: home's send button opens the five-tab picker; each tab lists what the device holds; ticks count. */
@RunWith(RobolectricTestRunner.class)
public class FileListPageTest {

    public static File file(String path, int size) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        return f;
    }

    static void media(Uri uri, File... files) {
        for (File f : files) {
            ContentValues row = new ContentValues();
            row.put(MediaStore.MediaColumns.DATA, f.getPath());
            RuntimeEnvironment.getApplication().getContentResolver().insert(uri, row);
        }
    }

    public static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(30);
        }
    }

    /** A tap on the row that shows text, as RecyclerItemClickListener reads it. */
    public static void tap(RecyclerView list, String text) throws InterruptedException {
        View row = null;
        for (int i = 0; row == null; i++) {
            row = texts(list.getChildAt(i), new ArrayList<String>()).contains(text) ? list.getChildAt(i) : null;
        }
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    public static List<String> texts(View view, List<String> out) {
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                out.add(((TextView) view).getText().toString());
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    static SingleFragmentActivity openPicker() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        home.findViewById(R.id.send).performClick();
        SingleFragmentActivity picker = Robolectric.buildActivity(SingleFragmentActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        idle();
        return picker;
    }

    static View tab(SingleFragmentActivity picker, int index) throws InterruptedException {
        ViewPager pager = (ViewPager) picker.findViewById(R.id.fragment_pager);
        pager.setCurrentItem(index, false);
        idle();
        return pager.getChildAt(index);
    }

    static void installNotes() throws Exception {
        PackageInfo notes = new PackageInfo();
        notes.packageName = "com.example.notes";
        notes.applicationInfo = new ApplicationInfo();
        notes.applicationInfo.packageName = notes.packageName;
        notes.applicationInfo.nonLocalizedLabel = "Notes";
        notes.applicationInfo.sourceDir = file("app/notes.apk", 2048).getPath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(notes);
    }

    static RecyclerView apps(SingleFragmentActivity picker) throws InterruptedException {
        return (RecyclerView) tab(picker, 0).findViewById(R.id.recycler_view);
    }

    @Test
    public void appsTabTicksCountAndNextCancelScanAct() throws Exception {
        installNotes();
        SingleFragmentActivity picker = openPicker();
        View apps = tab(picker, 0);
        List<String> shown = texts(apps, new ArrayList<String>());
        assertTrue(shown.toString(), shown.contains("Notes") && shown.contains("2.00 KB"));
        // Nothing selected: the Next / Cancel bar is hidden.
        View bar = picker.findViewById(R.id.next_group);
        assertEquals(View.GONE, bar.getVisibility());

        RecyclerView list = (RecyclerView) apps.findViewById(R.id.recycler_view);
        tap(list, "Notes");
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("Next (1)", ((TextView) picker.findViewById(R.id.btn_next)).getText().toString());
        picker.findViewById(R.id.btn_cancel).performClick();
        assertEquals(View.GONE, bar.getVisibility());

        tap(list, "Notes");
        picker.findViewById(R.id.btn_next).performClick();
        idle();
        assertTrue(shadowOf(picker).getNextStartedActivity().getComponent().getClassName().endsWith("QRSendActivity"));
        picker.findViewById(R.id.scan).performClick();
        Intent scan = shadowOf(picker).getNextStartedActivity();
        assertTrue(scan.getComponent().getClassName().endsWith("ZBarScannerActivity"));
    }

    /** Home's web-share button: the same picker without Scan; Next opens the web-share list. */
    @Test
    public void webSharePickerNextOpensTheWebShareList() throws Exception {
        installNotes();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        home.findViewById(R.id.home_web_share).performClick();
        SingleFragmentActivity picker = Robolectric.buildActivity(SingleFragmentActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        idle();
        assertEquals(View.GONE, picker.findViewById(R.id.scan).getVisibility());
        tap(apps(picker), "Notes");
        picker.findViewById(R.id.btn_next).performClick();
        assertEquals("com.daldevel.presenter.ui.transport.WebShareFragment",
                shadowOf(picker).getNextStartedActivity().getStringExtra("CLZ_NAME"));
    }

    /** FileSelectPage.startFileSelect: Next ends the page with RESULT_OK once something is ticked. */
    @Test
    public void selectPageReturnsOkWithASelection() throws Exception {
        installNotes();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        FileSelectPage.startFileSelect(from);
        SingleFragmentActivity picker = Robolectric.buildActivity(SingleFragmentActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        idle();
        tap(apps(picker), "Notes");
        picker.findViewById(R.id.btn_next).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void mediaTabsListTheMediaStoreAndTickASection() throws Exception {
        MediaRows.install();
        media(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file("DCIM/Camera/a.jpg", 1024), file("DCIM/Camera/b.jpg", 2048),
                file("Pictures/Shots/c.jpg", 512));
        media(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, file("Music/song.mp3", 4096));
        media(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, file("Movies/clip.mp4", 8192));
        SingleFragmentActivity picker = openPicker();
        View photos = tab(picker, 1);
        assertTrue(texts(photos, new ArrayList<String>()).toString(), texts(photos, new ArrayList<String>()).containsAll(Arrays.asList("2 items, 3 KB", "Shots")));
        RecyclerView list = (RecyclerView) photos.findViewById(R.id.recycler_view);
        Rows.tap(list, 0); // the album name, beside its checkbox
        list.getChildAt(0).findViewById(R.id.checkbox).performClick();
        idle();
        assertTrue(texts(photos, new ArrayList<String>()).toString(), texts(photos, new ArrayList<String>()).contains("2 selected, 3 KB"));
        assertEquals("Next (2)", ((TextView) picker.findViewById(R.id.btn_next)).getText().toString());
        assertTrue(texts(tab(picker, 2), new ArrayList<String>()).contains("1 items, 4 KB"));
        assertTrue(texts(tab(picker, 3), new ArrayList<String>()).contains("clip.mp4"));
    }

    @Test
    public void filesTabOpensAVolumeAndBrowsesIt() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        file("Download/readme.txt", 10);
        ShadowStatFs.registerStats(root, 100, 50, 50);
        StorageManager storage = (StorageManager) RuntimeEnvironment.getApplication().getSystemService(Context.STORAGE_SERVICE);
        shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("sd", root, "SD", Process.myUserHandle(), "mounted")
                .setIsRemovable(true).build());
        SingleFragmentActivity picker = openPicker();
        View files = tab(picker, 4);
        RecyclerView volumes = (RecyclerView) files.findViewById(R.id.recycler_view);
        tap(volumes, "SD card");
        RecyclerView list = (RecyclerView) files.findViewById(R.id.recycler_view);
        tap(list, "Download");
        assertTrue(texts(list, new ArrayList<String>()).contains("readme.txt"));
        tap(list, "readme.txt");
        assertEquals("Next (1)", ((TextView) picker.findViewById(R.id.btn_next)).getText().toString());

        tap((RecyclerView) files.findViewById(R.id.nav_recycler_view), "Phone storage");
        List<String> shown = texts(list, new ArrayList<String>());
        assertTrue(shown.toString(), shown.contains("Download") && !shown.contains("readme.txt"));
    }
}
