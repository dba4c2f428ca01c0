package com.daldevel.presenter.ui.pairing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.daldevel.Rows;
import com.daldevel.presenter.impl.pairing.BackupPresenter;
import com.daldevel.presenter.ui.transfer2.TransferDetailPage;
import com.daldevel.standin.StandInServer;
import com.daldevel.ui.R;
import com.daldevel.ui.core.SingleFragmentActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

/** J22: the backup screen from the settings menu: backup switched on, contacts uploaded under the key, pairing QR of the key. */
@RunWith(RobolectricTestRunner.class)
public class PairingScreenTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    public static String decode(ImageView view) throws Exception {
        Bitmap qr = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // PURE_BARCODE reads the drawn code as it is; without it some random keys are not found.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    @Test
    public void backupUploadsContactsAndPairingShowsTheKey() throws Exception {
        File data = folder.newFolder();
        new File(data, "contacts").createNewFile();
        RoboCursor contacts = new RoboCursor();
        contacts.setColumnNames(Arrays.asList("display_name", "data1"));
        contacts.setResults(new Object[][]{{"Ann", "555-0101"}});
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, contacts);
        SingleFragmentActivity settings = Robolectric.buildActivity(SingleFragmentActivity.class, new Intent()
                .putExtra("CLZ_NAME", TransferDetailPage.class.getName()).putExtra("ACT_TITLE", "Settings")).setup().get();
        RecyclerView menu = settings.findViewById(R.id.recycler_view);
        Rows.layout(menu);
        menu.getChildAt(6).performClick();
        SingleFragmentActivity backup = Robolectric.buildActivity(SingleFragmentActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        RecyclerView rows = backup.findViewById(R.id.recyclerView);
        Rows.layout(rows);
        assertEquals(5, rows.getAdapter().getItemCount());
        rows.getChildAt(0).findViewById(R.id.check_box).performClick();
        Rows.layout(rows);
        assertTrue(((CheckBox) rows.getChildAt(0).findViewById(R.id.check_box)).isChecked());

        try (StandInServer server = new StandInServer(data, 80)) {
            rows.getChildAt(3).performClick();
            String[] asked = shadowOf(backup).getLastRequestedPermission().requestedPermissions;
            assertEquals(Manifest.permission.READ_CONTACTS, asked[0]);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
            backup.onRequestPermissionsResult(shadowOf(backup).getLastRequestedPermission().requestCode, asked,
                    new int[]{PackageManager.PERMISSION_GRANTED});
            for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertEquals("Backup succeeded", ShadowToast.getTextOfLatestToast());
            StandInServer.Request sent = server.requests().get(0);
            assertEquals("/contacts?key=" + BackupPresenter.getBackupKey(), sent.uri);
            assertEquals("{\"contacts\":[{\"name\":\"Ann\",\"phone\":\"555-0101\"}]}", sent.body());
        }

        rows.getChildAt(4).performClick();
        SingleFragmentActivity pairing = Robolectric.buildActivity(SingleFragmentActivity.class,
                shadowOf(backup).getNextStartedActivity()).setup().get();
        assertEquals("backups://" + BackupPresenter.getBackupKey(), decode(pairing.findViewById(R.id.qr_code)));
    }
}
