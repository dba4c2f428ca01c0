package com.st.storelib.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import java.util.HashSet;
import java.util.Set;

/**
 * Base of the store screens. The presenter (static in each screen but AppDetailActivity) is made once in onCreate and
 * kept across recreation; subclasses attach their view after super.onCreate. On destroy the view
 * is detached, and the presenter released only when the screen finishes.
 */
public abstract class AdaptiveActivity extends AppCompatActivity {

    /** Screens whose presenter is alive. */
    private static final Set<Class<?>> LIVE_PRESENTERS = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!LIVE_PRESENTERS.contains(getClass())) {
            createPresenter();
            initPresenter();
            LIVE_PRESENTERS.add(getClass());
        }
    }

    @Override
    protected void onDestroy() {
        detachView();
        detachPresenter();
        if (isFinishing()) {
            releasePresenter();
            LIVE_PRESENTERS.remove(getClass());
        }
        super.onDestroy();
    }

    public Context getContext() {
        return this;
    }

    protected void createPresenter() {
    }

    protected void initPresenter() {
    }

    protected void attachView() {
    }

    protected void attachPresenter() {
    }

    protected void detachView() {
    }

    protected void detachPresenter() {
    }

    protected void releasePresenter() {
    }
}
