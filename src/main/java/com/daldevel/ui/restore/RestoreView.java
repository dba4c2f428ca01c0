/*
 * The view shows loading; the presenter opens help, toggles notification access and sets the
 * display flag.
 */
package com.daldevel.ui.restore;

import com.daldevel.ui.base.BaseView;
import com.daldevel.ui.base.ViewListener;

public interface RestoreView extends BaseView {
    void setLoading(boolean loading);

    interface RestorePresenter extends ViewListener {
        void openHelp();

        void enableNotificationAccess(boolean on);

        void setDisplayFlag(boolean included);
    }
}
