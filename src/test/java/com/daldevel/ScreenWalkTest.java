package com.daldevel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ScrollView;

import com.daldevel.presenter.ui.discover.ActivityDiscoverTest;
import com.daldevel.presenter.ui.splash.SplashActivity;
import com.daldevel.standin.StandInServer;
import com.daldevel.ui.R;
import com.quamevo.brazen.Brazen;
import com.st.storelib.StoreRun;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * On a 360 x 740 dp phone, walks by touch from the launcher through home to each screen, and from each
 * screen's controls one step on: every control on the way has a size, lies on the screen and takes a touch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final List<String> faults = new ArrayList<>();

    @Test
    public void everyControlFromTheStartIsOnTheScreenAndTakesATouch() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ActivityDiscoverTest.serveNews(tmp.getRoot());
        StoreRun.write(tmp.getRoot(), StoreRun.BZY, StoreRun.bzy("com.example.notes", "Notes Pro", ""));
        try (StandInServer store = StoreRun.serve(tmp.getRoot(), 80);
             StandInServer news = StoreRun.serve(tmp.getRoot(), 8083)) {
            Activity splash = Robolectric.buildActivity(SplashActivity.class,
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
            check("splash", splash.getWindow().getDecorView());
            tap(splash.findViewById(R.id.btn_confirm));
            Intent home = null;
            for (int i = 0; i < 100 && home == null; i++) {
                settle();
                home = shadowOf(splash).getNextStartedActivity();
            }
            walk("home", home, 2);
        }
        assertEquals("", String.join("\n", faults));
    }

    /** Checks the screen, then touches each of its controls on a new copy and checks what opens, down to the given depth. */
    private void walk(String name, Intent intent, int depth) throws Exception {
        Activity screen = open(intent);
        check(name, screen.getWindow().getDecorView());
        int count = controls(screen.getWindow().getDecorView()).size();
        for (int i = 0; i < count && depth > 0; i++) {
            Dialog before = ShadowDialog.getLatestDialog();
            Activity copy = open(intent);
            List<View> controls = controls(copy.getWindow().getDecorView());
            if (i >= controls.size()) {
                break;
            }
            View control = controls.get(i);
            String step = name + " > " + label(control);
            tap(control);
            Intent next = shadowOf(copy).getNextStartedActivity();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(copy.getPackageName())) {
                walk(step, next, depth - 1);
            } else if (dialog != null && dialog != before && dialog.isShowing()) {
                check(step + " (dialog)", dialog.getWindow().getDecorView());
            } else if (!copy.isFinishing()) {
                check(step, copy.getWindow().getDecorView());
            }
        }
    }

    private static Activity open(Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        settle();
        return activity;
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            Thread.sleep(30);
        }
    }

    private void check(String name, View root) throws Exception {
        for (View control : controls(root)) {
            int[] at = new int[2];
            control.getLocationInWindow(at);
            String where = name + ": " + label(control) + " at " + at[0] + "," + at[1] + " " + control.getWidth() + "x" + control.getHeight();
            if (control instanceof Brazen) {
                continue; // the ad view stays 0 px till an ad comes
            }
            if (control.getWidth() == 0 || control.getHeight() == 0) {
                faults.add(where + " is 0 px");
            } else if (!scrolls(control) && (at[0] < 0 || at[1] < 0 || at[0] + control.getWidth() > root.getWidth()
                    || at[1] + control.getHeight() > root.getHeight())) {
                faults.add(where + " is off the screen");
            } else if (!scrolls(control) && control.isEnabled() && !takesTouch(root, control, at)) {
                faults.add(where + " is not reached by a touch");
            }
        }
    }

    /** A press at the control's centre: the control shows pressed only if the touch reached it. */
    private static boolean takesTouch(View root, View control, int[] at) throws Exception {
        float x = at[0] + control.getWidth() / 2f;
        float y = at[1] + control.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        boolean pressed = control.isPressed();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, x, y, 0));
        return pressed;
    }

    private static void tap(View control) throws Exception {
        int[] at = new int[2];
        control.getLocationInWindow(at);
        float x = at[0] + control.getWidth() / 2f;
        float y = at[1] + control.getHeight() / 2f;
        View root = control.getRootView();
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** Inside a list, a pager or a scroll view a control may lie out of sight till the user scrolls. */
    private static boolean scrolls(View view) {
        for (ViewParent p = view.getParent(); p instanceof View; p = p.getParent()) {
            if (p instanceof AbsListView || p instanceof RecyclerView || p instanceof ViewPager || p instanceof ScrollView) {
                return true;
            }
        }
        return false;
    }

    private static List<View> controls(View root) {
        List<View> controls = new ArrayList<>();
        collect(root, controls);
        return controls;
    }

    private static void collect(View view, List<View> controls) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.hasOnClickListeners() || view instanceof CompoundButton) {
            controls.add(view);
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), controls);
            }
        }
    }

    private static String label(View view) {
        return view.getId() == View.NO_ID ? view.getClass().getSimpleName() : view.getResources().getResourceEntryName(view.getId());
    }
}
