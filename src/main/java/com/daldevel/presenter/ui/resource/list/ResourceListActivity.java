/*
 * Subclass of ApkFragment whose only change is to build an ApkPresenterImpl around itself in
 * setupInteraction.
 */
package com.daldevel.presenter.ui.resource.list;

import com.daldevel.presenter.impl.apk.ApkPresenterImpl;
import com.daldevel.ui.impl.resource.apk.ApkFragment;

/**
 * APK列表
 */

public class ResourceListActivity extends ApkFragment {
    @Override
    public void setupInteraction() {
        new ApkPresenterImpl(this);
    }
}
