package com.daldevel.presenter.contract.radar;

import android.os.Handler;
import com.daldevel.ui.base.PermissionListener;
import com.daldevel.ui.filelist.FileListView.PathItem;

/**
 * Presenter contract of HotspotRadarPresenterImpl, WifiScanPresenterImpl.
 */
public interface RadarPresenter extends PermissionListener {
    void onItemClick(int position, PathItem item);

    void startScan();

    void stopScan();

    boolean canGoBack();

    void startTransport();

    void startHotspot();

    boolean isApReady();

    Handler getHandler();

    String getName();

    String getHotspotName();

    void copyHotspotName();
}
