/*
 * File page for choosing files. It is wired to an F2FExitPresenter, and its static launcher
 * restarts discovery, then opens the page in a single-fragment activity for a result.
 */
package com.daldevel.presenter.ui.fileselect;

import android.app.Activity;

import com.daldevel.presenter.R;
import com.daldevel.presenter.impl.f2f.F2FExitPresenter;
import com.daldevel.processor.def.selection.AppSetup;
import com.daldevel.ui.core.SingleFragmentActivity;
import com.daldevel.ui.impl.fileselect.FilePageBase;

public class FileSelectPage extends FilePageBase {

    @Override
    public void setupInteraction() {
        new F2FExitPresenter(this);
    }

    public static void startFileSelect(Activity from) {
        // restart discovery before selecting files
        AppSetup.getInstance().stopDiscovery();
        AppSetup.getInstance().startDiscovery();
        // Request code 11 identifies this page's result when it comes back to the caller's
        // onActivityResult.
        SingleFragmentActivity.startForResult(from, FileSelectPage.class.getName(), from.getString(R.string.select_files), null, 11);
    }

}
