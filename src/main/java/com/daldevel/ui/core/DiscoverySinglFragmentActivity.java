/*
 * Hosts one fragment chosen at runtime by class name, using the same extras scheme as
 * SingleFragmentActivity but with a close icon instead of a back arrow. start or startForResult
 * packs the fragment class name, title and caller arguments into the intent. initContent reads
 * them back, instantiates the fragment with all extras as its arguments, and places it in the
 * container. Back presses do the system back first and then notify a BaseFragment.
 */
package com.daldevel.ui.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.daldevel.ui.R;
import com.daldevel.ui.base.ViewListener;

public class DiscoverySinglFragmentActivity extends BaseActivity {
    protected Fragment fragment;


    @Override
    protected void initContent(Bundle bundle) {
        setContentView(R.layout.activity_single_fragment);
        // An intent without "CLZ_NAME" leaves fragment null, and the screen then ignores back
        // presses.
        if (getIntent() != null) {
            String title = getIntent().getStringExtra("ACT_TITLE");
            if (title != null) {
                setTitle(title);
            }
            String name = getIntent().getStringExtra("CLZ_NAME");
            if (name != null) {
                // All intent extras become the fragment's arguments, so keys from the caller's
                // args Bundle reach the fragment unchanged.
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
        // With no fragment, back does nothing, including the toolbar close button.
        if (fragment != null) {
            super.onBackPressed();
            if (fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).onBackPressed();
            }
        }
    }

    @Override
    protected void onContentReady() {
        super.onContentReady();
        // The "hideBar" extra hides the toolbar and removes the container padding so the content
        // fills the screen.
        if (getIntent().getBooleanExtra("hideBar", false)) {
            toolbar.setVisibility(View.GONE);
            findViewById(R.id.container).setPadding(0, 0, 0, 0);
        }
        showAppBackIcon();
    }

    @Override
    public void showAppBackIcon() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Same wiring as the base method, but with the close drawable as the navigation icon.
        toolbar.setNavigationIcon(R.drawable.go_close);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    public static void start(Activity activity, String className, String title, Bundle args) {
        activity.startActivity(buildIntent(activity, className, title, args));
    }

    public static void startForResult(Activity activity, String className, String title, Bundle args, int requestCode) {
        activity.startActivityForResult(buildIntent(activity, className, title, args), requestCode);
    }

    private static Intent buildIntent(Activity context, String className, String winTitle, Bundle args) {
        Intent intent = new Intent();
        intent.setClass(context, DiscoverySinglFragmentActivity.class);
        intent.putExtra("CLZ_NAME", className);
        intent.putExtra("ACT_TITLE", winTitle);
        // putExtras runs after the two fixed keys, so an args entry named "CLZ_NAME" or
        // "ACT_TITLE" replaces the value passed as a parameter.
        if (args != null) {
            intent.putExtras(args);
        }
        return intent;
    }

}
