package com.daldevel.presenter.ui.invite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldevel.Rows;
import com.daldevel.presenter.ui.pairing.PairingScreenTest;
import com.daldevel.presenter.ui.transfer2.TransferDetailPage;
import com.daldevel.ui.R;
import com.daldevel.ui.core.SingleFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J18: "invite to install" from the settings menu shows the download link and its QR code. */
@RunWith(RobolectricTestRunner.class)
public class InviteInstallScreenTest {

    @Test
    public void inviteShowsTheLinkAndItsQrCode() throws Exception {
        SingleFragmentActivity settings = Robolectric.buildActivity(SingleFragmentActivity.class, new Intent()
                .putExtra("CLZ_NAME", TransferDetailPage.class.getName()).putExtra("ACT_TITLE", "Settings")).setup().get();
        RecyclerView rows = settings.findViewById(R.id.recycler_view);
        Rows.layout(rows);
        rows.getChildAt(4).performClick();
        SingleFragmentActivity invite = Robolectric.buildActivity(SingleFragmentActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();

        String url = ((TextView) invite.findViewById(R.id.tv_url)).getText().toString();
        assertEquals("http://www.daldevel.example/download", url);
        Bitmap qr = ((BitmapDrawable) ((ImageView) invite.findViewById(R.id.qr_code)).getDrawable()).getBitmap();
        assertEquals(300 * invite.getResources().getDisplayMetrics().density, qr.getWidth(), 1);
        assertEquals(url, PairingScreenTest.decode(invite.findViewById(R.id.qr_code)));
    }
}
