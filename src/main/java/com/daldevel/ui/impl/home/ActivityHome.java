/*
 * Home screen that shows a set of entry points, each hidden or shown by a boolean resource flag.
 * It forwards every tap, back press, permission result and error-report action to a
 * HomeViewListener presenter. The presenter arrives through setViewListener, and most calls check
 * it for null, so events before injection are dropped. initContent builds the views and, if a
 * presenter is already set, tells it that the view has loaded.
 */
package com.daldevel.ui.impl.home;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldevel.ui.R;
import com.daldevel.ui.base.ViewListener;
import com.daldevel.ui.base.home.HomeView;
import com.daldevel.ui.core.NoTitleActivity;
import com.daldevel.ui.core.PermissionHelper;
import com.daldevel.ui.dialog.ErrorReportDialog;

public class ActivityHome extends NoTitleActivity implements View.OnClickListener, HomeView {

    private TextView sendView;
    private TextView receiverView;
    private TextView exchangeView;
    private TextView discoverView;
    private TextView historyView;
    private TextView settingView;
    private TextView iphoneView;
    private TextView gameView;
    private TextView hotView;
    private RelativeLayout webShareView;

    /**
     * Assigned in setViewListener through a cast, so the listener passed in must be a
     * HomeViewListener.
     */
    private HomeView.HomeViewListener presenter;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_home);

        Resources res = getResources();

        sendView = (TextView) findViewById(R.id.send);
        // Visibility comes from a boolean resource: true shows the entry, and false removes it
        // from the layout.
        sendView.setVisibility(res.getBoolean(R.bool.main_send) ? View.VISIBLE : View.GONE);

        receiverView = (TextView) findViewById(R.id.receiver);
        receiverView.setVisibility(res.getBoolean(R.bool.main_receive) ? View.VISIBLE : View.GONE);

        exchangeView = (TextView) findViewById(R.id.exchange);
        exchangeView.setVisibility(res.getBoolean(R.bool.main_exchange) ? View.VISIBLE : View.GONE);

        discoverView = (TextView) findViewById(R.id.discover);
        // Discover is shown if any one of its three content flags is true, and is removed only
        // when all three are false.
        if (res.getBoolean(R.bool.discover_new) || res.getBoolean(R.bool.discover_movie) || res.getBoolean(R.bool.discover_app)) {
            discoverView.setVisibility(View.VISIBLE);
        } else {
            discoverView.setVisibility(View.GONE);
        }

        historyView = (TextView) findViewById(R.id.history);
        historyView.setVisibility(res.getBoolean(R.bool.main_history) ? View.VISIBLE : View.GONE);

        // The settings, web share, game and hot entries have no flag and keep the visibility set
        // in the layout.
        settingView = (TextView) findViewById(R.id.setting);

        iphoneView = (TextView) findViewById(R.id.iphone);
        iphoneView.setVisibility(res.getBoolean(R.bool.main_iphone) ? View.VISIBLE : View.GONE);

        webShareView = (RelativeLayout) findViewById(R.id.home_web_share);

        gameView = (TextView) findViewById(R.id.game);

        hotView = (TextView) findViewById(R.id.hot);

        sendView.setOnClickListener(this);
        receiverView.setOnClickListener(this);
        exchangeView.setOnClickListener(this);
        discoverView.setOnClickListener(this);
        historyView.setOnClickListener(this);
        settingView.setOnClickListener(this);
        iphoneView.setOnClickListener(this);
        webShareView.setOnClickListener(this);
        gameView.setOnClickListener(this);
        hotView.setOnClickListener(this);


        // If no presenter is set yet, onViewDidLoad is skipped here.
        if (presenter != null) {
            presenter.onViewDidLoad(this);
        }
    }

    @Override
    public void reportError(boolean manual) {
        // The report dialog gets two actions: the first listener resets the app flag and the
        // second uploads the bug log; manual is passed to the builder unchanged.
        new ErrorReportDialog.Builder(this).build(manual, new ErrorReportDialog.ErrorReportListener() {
            @Override
            public void onAction() {
                presenter.resetAppFlag();
            }
        }, new ErrorReportDialog.ErrorReportListener() {
            @Override
            public void onAction() {
                presenter.uploadBugLog();
            }
        }).show();
    }

    @Override
    public void setViewListener(ViewListener listener) {
        // Throws ClassCastException if the listener is of another type.
        presenter = (HomeView.HomeViewListener) listener;
    }

    @Override
    public void setupInteraction() {
        // 空实现
    }

    /**
     * Because super is not called, the framework's default saving of view and fragment state is
     * skipped for this activity.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 空实现
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The write-settings permission is checked on every resume.
        PermissionHelper.checkWriteSettings(presenter, this);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so a back press only does what the presenter decides; with no
        // presenter it has no effect.
        if (presenter != null) {
            presenter.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the results to PermissionHelper together with the presenter.
        PermissionHelper.onRequestPermissionsResult(this, presenter, requestCode, permissions, grantResults);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; each branch calls one presenter method and is skipped while no
        // presenter is set.
        final int id = v.getId();
        if (R.id.send == id) {
            if (presenter != null) {
                presenter.requestReceivePermission();
            }
        } else if (R.id.receiver == id) {
            if (presenter != null) {
                presenter.requestScanPermission();
            }
        } else if (R.id.exchange == id) {
            if (presenter != null) {
                presenter.openEasyClone();
            }
        } else if (R.id.discover == id) {
            if (presenter != null) {
                presenter.requestDiscoverPermission();
            }
        } else if (R.id.history == id) {
            if (presenter != null) {
                presenter.openHistory();
            }
        } else if (R.id.setting == id) {
            if (presenter != null) {
                presenter.openSettings();
            }
        } else if (R.id.iphone == id) {
            if (presenter != null) {
                presenter.openConnectIphone();
            }
        } else if (R.id.new_phone == id) {
            if (presenter != null) {
                presenter.openFileBrowser();
            }
        } else if (R.id.old_phone == id) {
            if (presenter != null) {
                presenter.openCategoryPick();
            }
        } else if (R.id.home_web_share == id) {
            if (presenter != null) {
                presenter.requestSendFilesPermission();
            }
        } else if (R.id.game == id) {
            if (presenter != null) {
                presenter.requestStorageAccessPermission();
            }
        } else if (R.id.hot == id) {
            if (presenter != null) {
                presenter.requestMoreListPermission();
            }
        }
    }
}
