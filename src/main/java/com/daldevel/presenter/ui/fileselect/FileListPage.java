/*
 * File page that hands its interaction to an F2FPresenter built around this page during setup.
 */
package com.daldevel.presenter.ui.fileselect;

import com.daldevel.presenter.impl.f2f.F2FPresenter;
import com.daldevel.ui.impl.fileselect.FilePageBase;

public class FileListPage extends FilePageBase {

    @Override
    public void setupInteraction() {
        new F2FPresenter(this);
    }

}
