package com.daldevel.presenter.contract.radar;

import android.os.Handler;
import com.daldevel.ui.filelist.FileListView;

/**
 * Presenter contract of HotspotRadarPresenterImpl, WifiScanPresenterImpl.
 */
public interface RadarPresenter extends FileListView.RadarListener {
    void startTransport();

    void startHotspot();

    boolean isApReady();

    Handler getHandler();

    String getName();

    String getHotspotName();

    void copyHotspotName();
}
