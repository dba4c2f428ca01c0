package com.daldevel.presenter.ui.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;

import com.daldevel.Rows;
import com.daldevel.presenter.ui.fileselect.FileListPageTest;
import com.daldevel.ui.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** ui.md jobs 6 and 12: a permission once refused is explained in the rationale dialog; Next asks again, Refuse toasts. */
@RunWith(RobolectricTestRunner.class)
public class PermissionRationaleTest {

    @Test
    public void refusedPermissionIsExplainedThenAskedAgainOrRefused() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        home.findViewById(R.id.send).performClick();
        Dialog rationale = ShadowDialog.getLatestDialog();
        RecyclerView rows = rationale.findViewById(R.id.permissions_rv);
        Rows.layout(rows);
        assertEquals("[Phone state, Used to identify the device, Storage, Used to read and save files]",
                FileListPageTest.texts(rows, new ArrayList<String>()).toString());
        rationale.findViewById(R.id.next).performClick();
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(home).getLastRequestedPermission().requestedPermissions);

        home.findViewById(R.id.send).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.refuse).performClick();
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
    }
}
