/*
 * Base fragment whose subclasses build their view in createView; the result is kept in rootView
 * for later use. setupInteraction runs in onCreate, before any view exists.
 */
package com.daldevel.ui.core;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldevel.ui.base.BaseView;

public abstract class BaseFragment extends Fragment implements BaseView {

    protected View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView stays null until the framework calls onCreateView.
        rootView = createView(inflater, container, savedInstanceState);
        return rootView;
    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected View inflateView(LayoutInflater inflater, ViewGroup container, int layout) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(layout, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before createView, so implementations must not touch rootView.
        setupInteraction();
    }

    /**
     * Empty hook that the hosting single-fragment activities call after the system back handling
     * has run.
     */
    public void onBackPressed() {

    }

}
