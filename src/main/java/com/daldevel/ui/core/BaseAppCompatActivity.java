/*
 * Base activity that forwards its create, resume, pause and destroy events, as the activity's
 * class name, to the Application when the Application implements
 * AppContext.ActivityLifecycleListener. Resume and pause are also reported to the MobclickAgent
 * analytics agent through overridable hooks. Each callback calls super first and then notifies.
 */
package com.daldevel.ui.core;

import android.app.Application;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.umeng.analytics.MobclickAgent;

public class BaseAppCompatActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Application app = getApplication();
        // An Application that does not implement the listener receives nothing; the activity works
        // the same either way.
        if (app instanceof AppContext.ActivityLifecycleListener) {
            ((AppContext.ActivityLifecycleListener) app).onActivityCreate(getClass().getName());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        trackResume();
        Application app = getApplication();
        if (app instanceof AppContext.ActivityLifecycleListener) {
            ((AppContext.ActivityLifecycleListener) app).onActivityResume(getClass().getName());
        }
    }

    /**
     * Subclasses can override this and trackPause to change or drop the analytics report for one
     * screen.
     */
    protected void trackResume() {
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        trackPause();
        Application app = getApplication();
        if (app instanceof AppContext.ActivityLifecycleListener) {
            ((AppContext.ActivityLifecycleListener) app).onActivityPause(getClass().getName());
        }
    }

    protected void trackPause() {
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Application app = getApplication();
        if (app instanceof AppContext.ActivityLifecycleListener) {
            ((AppContext.ActivityLifecycleListener) app).onActivityDestroy(getClass().getName());
        }
    }
}
