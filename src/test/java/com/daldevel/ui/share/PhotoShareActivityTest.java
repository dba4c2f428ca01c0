package com.daldevel.ui.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.daldevel.Rows;
import com.daldevel.ui.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Share sheet (manifest entry only, no presenter in the code): files and apps shown, taps reported to its listener. */
@RunWith(RobolectricTestRunner.class)
public class PhotoShareActivityTest {

    @Test
    public void sheetShowsFilesAndAppsAndReportsTaps() {
        PhotoShareActivity sheet = Robolectric.buildActivity(PhotoShareActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhotoShareActivity.class)).setup().get();
        final List<String> taps = new ArrayList<>();
        sheet.setViewListener(new ShareView.Listener() {
            public void onReady() {
            }

            public void onShareClick() {
                taps.add("share");
            }

            public void onItemChecked(boolean cancel, int position, String filePath) {
                taps.add(cancel + " " + position + " " + filePath);
            }

            public void onItemClick(int position, String packageName) {
                taps.add(position + " " + packageName);
            }
        });
        sheet.setDialogTitle("Share 1 file");
        sheet.addFile("/sdcard/a.jpg", false);
        sheet.addApp("com.mail", "Mail", new ColorDrawable());
        RecyclerView files = sheet.findViewById(R.id.photo_recyclerView);
        RecyclerView apps = sheet.findViewById(R.id.apk_recyclerView);
        Rows.layout(files);
        Rows.layout(apps);
        assertEquals("Mail", ((TextView) apps.getChildAt(0).findViewById(R.id.name)).getText().toString());
        files.getChildAt(0).findViewById(R.id.image).performClick();
        sheet.setChecked(true, 0, "/sdcard/a.jpg");
        Rows.layout(files);
        assertTrue(((CheckBox) files.getChildAt(0).findViewById(R.id.check_box)).isChecked());
        apps.getChildAt(0).findViewById(R.id.image).performClick();
        sheet.findViewById(R.id.share).performClick();
        assertEquals("[false 0 /sdcard/a.jpg, 0 com.mail, share]", taps.toString());
    }
}
