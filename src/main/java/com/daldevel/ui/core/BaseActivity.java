/*
 * Base screen that builds its content, then attaches a centred-title toolbar, then lets subclasses
 * finish setup. onCreate runs a fixed order: setupInteraction, then initContent (where the
 * subclass calls setContentView), then toolbar inflation, then onContentReady. Window titles are
 * copied into the toolbar's own title view rather than the action bar title. showAppBackIcon wires
 * the toolbar's navigation icon to onBackPressed.
 */
package com.daldevel.ui.core;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.daldevel.ui.R;
import com.daldevel.ui.base.BaseView;

public abstract class BaseActivity extends BaseAppCompatActivity implements BaseView {
    protected Toolbar toolbar;
    protected TextView titleView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initContent must run before the toolbar is looked up, because the subclass sets the
        // content view there.
        setupInteraction();
        initContent(savedInstanceState);
        toolbar = ToolbarHelper.inflateToolbar(this, R.layout.text_center_toolbar);
        titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        // The built-in title is hidden so only titleView shows the title.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Runs last, so overrides can rely on toolbar and titleView being set.
        onContentReady();
    }

    protected void onContentReady() {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * 初始化内容，为setContentView()预留.
     *
     * @param bundle 由Activity传入的Bundle.
     */
    protected abstract void initContent(Bundle bundle);

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    /**
     * 被系统回调以更改标题
     *
     * @param title  winTitle
     */

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // titleView is still null when a subclass calls setTitle inside initContent, so that call
        // is skipped here instead of failing.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Needs toolbar to be set, so call it from onContentReady or later, not from initContent.
     */
    public void showAppBackIcon() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_back_tool_bar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
