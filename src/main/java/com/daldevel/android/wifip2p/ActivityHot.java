package com.daldevel.android.wifip2p;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.daldevel.android.wifishare.R;

/**
 * The hot apps screen: hosts AppHotFragment.
 */
public class ActivityHot extends BaseActivity {

    public static void start(Activity from) {
        from.startActivity(new Intent(from, ActivityHot.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot);
        setTitle(R.string.app_hot);
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new AppHotFragment()).commit();
    }
}
