package com.daldevel.android.wifip2p;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.Button;
import android.widget.ListView;

import com.daldevel.android.wifishare.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 12: the hot apps page (main's appHot) puts a tapped app's APK in the cart; Next starts sending. */
@RunWith(RobolectricTestRunner.class)
public class AppHotFragmentTest {

    @Test
    public void tappedAppGoesIntoTheCartAndNextStartsSending() {
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        game.applicationInfo.sourceDir = "/data/app/game.apk";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(game);
        FileSelection.getInstance().clear();
        Utils.setLastUpdateCheck(RuntimeEnvironment.getApplication(), System.currentTimeMillis());
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        main.findViewById(R.id.appHot).performClick();
        ActivityHot hot = Robolectric.buildActivity(ActivityHot.class, shadowOf(main).getNextStartedActivity()).setup().get();

        ListView list = hot.findViewById(R.id.appListView);
        for (int i = 0; i < list.getCount(); i++)
            if (game.packageName.equals(((ApplicationInfo) list.getItemAtPosition(i)).packageName))
                list.performItemClick(null, i, i);
        assertEquals(new File("/data/app/game.apk"), ((CartEntry) FileSelection.getInstance().getEntries().get(0)).file);
        assertEquals("Selected (1)", ((Button) hot.findViewById(R.id.btnCart)).getText().toString());

        hot.findViewById(R.id.btnNext).performClick();
        Intent next = shadowOf(hot).getNextStartedActivity();
        assertEquals(ActivityTransport.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("transfer_method", 0));
    }
}
