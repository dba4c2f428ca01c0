/*
 * Opens the home app list as a top-level screen with no back arrow, no title, refresh enabled and
 * a null home.
 */
package com.st.storelib.view.home;

import android.os.Bundle;

import com.st.storelib.R;
import com.st.storelib.base.AdaptiveActivity;
import com.st.storelib.broadcast.EventBroadcaster;
import com.st.storelib.view.home.fragment.HomeAppFragment;

public class LauncherHomeActivity extends AdaptiveActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_home_content);
        if (savedInstanceState == null) {
            HomeAppFragment.show2(this, R.id.store_home_content, false, null, true, null);
        }
        // This sits outside the savedInstanceState check, so the event is sent on every onCreate,
        // recreations included.
        EventBroadcaster.sendEvent("FS_CL_NEW_PHONE_ZS_ICON");

    }

    protected void initViews() {

    }

    protected void initData() {

    }

    protected void initListeners() {

    }

    protected void loadData() {

    }
}
