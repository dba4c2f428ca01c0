package com.daldevel.presenter.ui.category;

import static com.daldevel.presenter.ui.fileselect.FileListPageTest.idle;
import static com.daldevel.presenter.ui.fileselect.FileListPageTest.texts;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J14: the data-category picker lists the categories; a detail opens on a long click. */
@RunWith(RobolectricTestRunner.class)
public class CategoryPickActivityTest {

    @Test
    public void explore() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CategoryPickActivity.start(from);
        CategoryPickActivity pick = Robolectric.buildActivity(CategoryPickActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        idle();
        System.out.println("C1 " + texts(pick.getWindow().getDecorView(), new ArrayList<String>()));
    }
}
