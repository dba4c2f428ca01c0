/*
 * File page whose interaction is handled by an F2FTransferPresenter that setup builds around this
 * page.
 */
package com.daldevel.presenter.ui.fileselect;

import com.daldevel.presenter.impl.f2f.F2FTransferPresenter;
import com.daldevel.ui.impl.fileselect.FilePageBase;

public class FileDetailPage extends FilePageBase {

    @Override
    public void setupInteraction() {
        new F2FTransferPresenter(this);
    }

}
