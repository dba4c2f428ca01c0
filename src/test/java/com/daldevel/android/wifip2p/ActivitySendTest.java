package com.daldevel.android.wifip2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.ListView;

import com.daldevel.android.wifishare.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Jobs 6 and 7: the picker's cart and Next, and the "send with" share target. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySendTest {

    @Test
    public void pickedFileFillsTheCartAndNextStartsSending() throws Exception {
        FileSelection.getInstance().clear();
        File file = new File(Environment.getExternalStorageDirectory(), "notes.txt");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "hi".getBytes());
        Utils.setLastUpdateCheck(RuntimeEnvironment.getApplication(), System.currentTimeMillis());
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        main.findViewById(R.id.btnSend).performClick();
        ActivitySend send = Robolectric.buildActivity(ActivitySend.class, shadowOf(main).getNextStartedActivity()).setup().get();

        ((ViewPager) send.findViewById(R.id.viewPager)).setCurrentItem(FileCategory.OTHER.ordinal());
        ShadowLooper.idleMainLooper();
        ListView list = ((ListFragment) send.pageFragments[FileCategory.OTHER.ordinal()]).getListView();
        for (int i = 0; i < list.getCount(); i++)
            if ("notes.txt".equals(list.getItemAtPosition(i)))
                list.performItemClick(null, i, i);
        assertEquals("Selected (1)", ((Button) send.findViewById(R.id.btnCart)).getText().toString());

        send.findViewById(R.id.btnNext).performClick();
        Intent next = shadowOf(send).getNextStartedActivity();
        assertEquals(ActivityTransport.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("transfer_method", 0));
        assertTrue(send.isFinishing());
    }

    @Test
    public void sharedFileOpensTheWebShareAndAppDataIsRefused() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "photo.jpg");
        file.getParentFile().mkdirs();
        file.createNewFile();
        Intent share = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        ActivitySendMultiple target = Robolectric.buildActivity(ActivitySendMultiple.class, share).setup().get();
        assertEquals(ActivityWebShare.class.getName(), shadowOf(target).getNextStartedActivity().getComponent().getClassName());
        assertEquals(file, ((CartEntry) FileSelection.getInstance().getEntries().get(0)).file);
        assertEquals("image", ((CartEntry) FileSelection.getInstance().getEntries().get(0)).type);

        File own = new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, "secret");
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(own));
        target = Robolectric.buildActivity(ActivitySendMultiple.class, share).setup().get();
        assertEquals(ActivityMain.class.getName(), shadowOf(target).getNextStartedActivity().getComponent().getClassName());
    }
}
