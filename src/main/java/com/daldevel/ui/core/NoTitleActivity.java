/*
 * Base activity without the shared toolbar: onCreate calls setupInteraction and then initContent,
 * where subclasses set their content view, and getActivity returns the activity itself.
 */
package com.daldevel.ui.core;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.daldevel.ui.base.BaseView;

public abstract class NoTitleActivity extends BaseAppCompatActivity implements BaseView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupInteraction();
        initContent(savedInstanceState);
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    protected abstract void initContent(Bundle bundle);
}
