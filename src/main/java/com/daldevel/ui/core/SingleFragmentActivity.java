/*
 * Hosts one fragment chosen at runtime by class name and decides back navigation by asking that
 * fragment. start packs the class name, title and caller arguments into the intent, and
 * initContent reads them back to build the fragment with all extras as its arguments. An "anim"
 * flag in those arguments adds a slide-in on start and a matching exit transition on back. The
 * hosted fragment also receives permission results.
 */
package com.daldevel.ui.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.daldevel.ui.R;
import com.daldevel.ui.base.ViewListener;
import com.daldevel.ui.impl.guard.ExitGuardable;
import com.daldevel.ui.impl.intercept.BackInterceptable;
import com.daldevel.ui.impl.transport.UnboundedTransportFragment;

public class SingleFragmentActivity extends BaseActivity {
    protected Fragment fragment;


    @Override
    protected void initContent(Bundle bundle) {
        setContentView(R.layout.activity_single_fragment);
        if (getIntent() != null) {
            String title = getIntent().getStringExtra("ACT_TITLE");
            if (title != null) {
                setTitle(title);
            }
            String name = getIntent().getStringExtra("CLZ_NAME");
            if (name != null) {
                // Extras are passed as arguments, so the fragment can read both its own keys and
                // "ACT_TITLE" or "CLZ_NAME".
                fragment = Fragment.instantiate(this, name, getIntent().getExtras());
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, fragment, name)
                        .commit();
            }
        }
    }

    @Override
    public void setViewListener(ViewListener viewListener) {

    }

    @Override
    public void setupInteraction() {

    }

    @Override
    public void onBackPressed() {
        // With no fragment, back does nothing apart from the optional transition below.
        if (fragment != null) {
            // Only the first matching type is asked: a fragment that is both BackInterceptable and
            // ExitGuardable is checked only through canGoBack.
            if (fragment instanceof BackInterceptable) {
                if (((BackInterceptable) fragment).canGoBack())
                    super.onBackPressed();
            } else if (fragment instanceof ExitGuardable) {
                if (((ExitGuardable) fragment).canLeave())
                    super.onBackPressed();
            } else if (fragment instanceof UnboundedTransportFragment) {
                if (((UnboundedTransportFragment) fragment).canExit()) {
                    super.onBackPressed();
                }
            } else {
                // Fragments with no veto type always go back, and a BaseFragment is told only
                // after the system handling has run.
                super.onBackPressed();
                if (fragment instanceof BaseFragment) {
                    ((BaseFragment) fragment).onBackPressed();
                }
            }
        }

        // Runs whether or not the fragment allowed going back, using the same "anim" extra that
        // start read from args.
        if (getIntent().getBooleanExtra("anim", false))
            overridePendingTransition(R.anim.slide_in_alpha, R.anim.slide_out_top_to_bottom);
    }

    @Override
    protected void onContentReady() {
        super.onContentReady();
        if (getIntent().getBooleanExtra("hideBar", false)) {
            toolbar.setVisibility(View.GONE);
            findViewById(R.id.container).setPadding(0, 0, 0, 0);
        }
        showAppBackIcon();
    }

    public static void start(Activity activity, String className, String title, Bundle args) {
        activity.startActivity(buildIntent(activity, className, title, args));
        // The flag lives in args, and args are merged into the intent, so onBackPressed later sees
        // the same "anim" value.
        if (args != null && args.getBoolean("anim"))
            activity.overridePendingTransition(R.anim.slide_in_bottom_to_top, R.anim.slide_out_alpha);
    }

    public static void startForResult(Activity activity, String className, String title, Bundle args, int requestCode) {
        activity.startActivityForResult(buildIntent(activity, className, title, args), requestCode);
    }

    private static Intent buildIntent(Activity context, String className, String winTitle, Bundle args) {
        Intent intent = new Intent();
        intent.setClass(context, SingleFragmentActivity.class);
        intent.putExtra("CLZ_NAME", className);
        intent.putExtra("ACT_TITLE", winTitle);
        if (args != null) {
            intent.putExtras(args);
        }
        return intent;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results go straight to the hosted fragment, so this assumes one was created from
        // "CLZ_NAME".
        fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
