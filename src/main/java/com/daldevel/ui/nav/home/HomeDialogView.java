/*
 * The view shows a titled dialog for a position; the presenter sets the storage location or
 * removes missing files.
 */
package com.daldevel.ui.nav.home;

import com.daldevel.ui.base.BaseView;
import com.daldevel.ui.base.ViewListener;

public interface HomeDialogView extends BaseView {

    void showDialog(int postion, String title, String text);

    interface HomeDialogPresenter extends ViewListener {

        void setCurrentLocation(String storagePath, int storageType);

        void removeMissingFiles();
    }
}
