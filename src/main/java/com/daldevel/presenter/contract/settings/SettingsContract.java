package com.daldevel.presenter.contract.settings;

import com.daldevel.ui.restore.RestoreView;

/**
 * Presenter contract of MeF2FPresenter.
 */
public interface SettingsContract extends RestoreView.RestorePresenter {
    void enableNotificationAccess(boolean on);

    void setDisplayFlag(boolean included);

    void openHelp();
}
