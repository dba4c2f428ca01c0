/*
 * Hosts the home app list as a standalone screen. Callers pass toolbar, title, home and refresh
 * options as intent extras through start. onCreate reads them back and, on first creation only,
 * adds a HomeAppFragment built from them into the layout's content container.
 */
package com.st.storelib.view.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.st.storelib.R;
import com.st.storelib.base.AdaptiveActivity;
import com.st.storelib.view.home.fragment.HomeAppFragment;

public class HomeContentActivity extends AdaptiveActivity {


    private boolean showBack;
    private String title;
    private String homeName;
    private boolean refresh;

    /**
     * The extra keys written here must match the ones readIntentExtras reads, or the fragment
     * falls back to those defaults.
     */
    public static void start(Context context, boolean showBack, String title, boolean refresh, String home) {
        Intent intent = new Intent(context, HomeContentActivity.class);
        intent.putExtra("showBack", showBack);
        intent.putExtra("title", title);
        intent.putExtra("home", home);
        intent.putExtra("refresh", refresh);
        context.startActivity(intent);
    }

    protected void initViews() {

    }

    protected void initData() {

    }

    protected void initListeners() {

    }

    protected void loadData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_home_content);
        // Must run before show2, which takes the values from these fields.
        readIntentExtras();
        // On recreation the FragmentManager restores the existing fragment, so adding another here
        // would put two lists in the container.
        if (savedInstanceState == null) {
            HomeAppFragment.show2(this, R.id.store_home_content, showBack, title, refresh, homeName);
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        showBack = intent.getBooleanExtra("showBack", false);
        title = intent.getStringExtra("title");
        homeName = intent.getStringExtra("home");
        // Missing extras give no back arrow, a null title and home, and refresh enabled by
        // default.
        refresh = intent.getBooleanExtra("refresh", true);
    }
}
