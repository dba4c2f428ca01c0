/*
 * Runs the scanning side: WifiDiscoveryServiceImpl scans, and onScanResults lists each network
 * whose SSID starts with "FreeShare" and parses into a connection. A click stores the row and
 * requests storage-write permission with code 1010; when it is granted, the row's SSID is parsed
 * again, WifiHostPage starts the connection, and this activity finishes. Back resets AppSetup and
 * finishes. Methods that belong to the hotspot role return fixed values or do nothing.
 */
package com.daldevel.presenter.impl.radar;

import android.Manifest;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.wifi.ScanResult;
import android.os.Handler;

import com.daldevel.presenter.contract.radar.RadarPresenter;
import com.daldevel.presenter.ui.wifi.WifiHostPage;
import com.daldevel.processor.core.ConnectionBuilder;
import com.daldevel.processor.def.wifi.WifiDiscoveryService;
import com.daldevel.processor.impl.wifi.WifiDiscoveryServiceImpl;
import com.daldevel.processor.def.selection.AppSetup;
import com.daldevel.processor.impl.device.DeviceInfoHelper;
import com.daldevel.ui.R;
import com.daldevel.ui.filelist.FileListView;
import com.daldevel.ui.filelist.FileListView.PathItem;
import com.daldevel.ui.core.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * wifi热点
 */

public class WifiScanPresenterImpl implements RadarPresenter,
        WifiDiscoveryService.WifiDiscoveryListener{

    private final FileListView view;

    private final WifiDiscoveryService connectionManager;

    /**
     * Written on click and read on permission grant, so a grant with no prior click would
     * dereference null.
     */
    private PathItem selectedDevice;

    public WifiScanPresenterImpl(FileListView view) {
        this.view = view;
        this.view.setViewListener(this);
        connectionManager = new WifiDiscoveryServiceImpl();
        connectionManager.setListener(this);
    }

    @Override
    public void onItemClick(int position, PathItem item) {
        selectedDevice = item;
        // The connection starts only from onPermissionsGranted; a refusal just shows a toast.
        PermissionHelper.requestPermissions(1010,
                view.getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, this);

    }

    @Override
    public void startScan() {
        connectionManager.startScan(view.getActivity());
    }

    @Override
    public void stopScan() {
        connectionManager.stopScan();
    }

    @Override
    public boolean isApReady() {
        // Scanning has no access point to wait for, so the radar always reports ready.
        return true;
    }

    @Override
    public boolean canGoBack() {
        return true;
    }

    @Override
    public void onViewDidLoad(Context context) {
        Drawable iconImg = context.getResources().getDrawable(R.drawable.phone_old_m);
        view.showIcon(iconImg, DeviceInfoHelper.getInstance().getDeviceName());
    }

    @Override
    public void onViewWillDisappear(Context context) {

    }

    @Override
    public void onBackPressed() {
        // AppSetup is reset before leaving so no selection carries over.
        AppSetup.getInstance().reset();
        view.getActivity().finish();
    }

    @Override
    public void onPermissionsGranted(int requestType) {
        String msg = view.getActivity().getString(R.string.connecting);
        String deviceName = DeviceInfoHelper.getInstance().getDeviceName();
        // Rows hold the parsed device name as name and the SSID as path, so the SSID is parsed
        // once more here.
        String deviceType = selectedDevice.name;
        ConnectionBuilder.WifiConnection conn = ConnectionBuilder.parse(
                selectedDevice.path);
        WifiHostPage.startConnection(view.getActivity(), msg, deviceName, deviceType, conn);
        view.getActivity().finish();
    }

    @Override
    public void onPermissionsRefused(int requestType, String[] permissions) {
        PermissionHelper.showNotPermissionToast(view.getActivity());
    }

    @Override
    public void onPermissionsCancel(int requestType) {

    }

    @Override
    public void onPermissionsGrantInSet(int requestType) {

    }

    @Override
    public void onScanResults(List<ScanResult> results) {
        view.showTitle(view.getActivity().getString(com.daldevel.presenter.R.string.radar_top_desc));
        view.setLoading(true);
        List<PathItem> items = new ArrayList<>();
        for (int i=0; i < results.size(); i++) {
            // SSIDs are trimmed before the prefix test; a "FreeShare" SSID that
            // ConnectionBuilder.parse rejects with null is skipped.
            String ssid = results.get(i).SSID.trim();
            if (ssid.startsWith("FreeShare")) {
                ConnectionBuilder.WifiConnection spec = ConnectionBuilder.parse(ssid);
                if (spec != null) {
                    PathItem item = new PathItem(spec.getDeviceName(), spec.getSSID());
                    items.add(item);
                }
            }
        }
        // The list is replaced on every scan result, so networks that disappear drop out of the
        // view.
        view.showItems(items);
    }

    @Override
    public Handler getHandler() {
        return null;
    }

    @Override
    public void startTransport() {

    }

    @Override
    public void startHotspot() {

    }

    @Override
    public String getName() {
        return "Radar";
    }

    @Override
    public String getHotspotName() {
        return null;
    }

    @Override
    public void copyHotspotName() {

    }
}
