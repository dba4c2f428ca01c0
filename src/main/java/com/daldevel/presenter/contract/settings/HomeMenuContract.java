package com.daldevel.presenter.contract.settings;

import com.daldevel.ui.player.PlayerView;
import com.daldevel.ui.player.Track;

/**
 * Presenter contract of HomeMenuPresenter.
 */
public interface HomeMenuContract extends PlayerView.PlayerListener {
    void showName();

    void onNameChanged(String old, String name);

    void onMenuItemClicked(int position, Track item);

    boolean onMenuItemLongClicked(int position, Track item);

    String getDeviceId();
}
