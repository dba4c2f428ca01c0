/*
 * Runs the side that hosts the hotspot and waits for the old phone. On load it shows the device
 * name and then branches on API level: N_MR1 opens the hotspot and only shows the empty state
 * after two seconds; other levels below O open it at once, while O and later start transport after
 * two seconds. Outside N_MR1, a one-second timer polls isApReady, starts TransportService when it
 * turns true, reopens the hotspot once below O and gives up after thirty ticks through
 * onBackPressed. A peer report with known clients moves once to TransportActivity. connected,
 * createCount and pollCount are written from timer threads and read on the main thread.
 */
package com.daldevel.presenter.impl.radar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Handler;
import android.text.ClipboardManager;
import android.util.Log;

import com.daldevel.presenter.contract.radar.RadarPresenter;
import com.daldevel.ui.core.AppContext;
import com.daldevel.presenter.impl.transport.TransportService;
import com.daldevel.presenter.impl.transport.TransferState.TransportRequest;
import com.daldevel.presenter.ui.transport.TransportActivity;
import com.daldevel.processor.core.ApController;
import com.daldevel.processor.core.Connection;
import com.daldevel.processor.core.ConnectionBuilder;
import com.daldevel.processor.core.HotspotManager;
import com.daldevel.processor.def.wifi.WifiDiscoveryService;
import com.daldevel.processor.def.service.ClientStatusListener;
import com.daldevel.processor.def.service.ClientStatusService;
import com.daldevel.processor.impl.service.ServiceLocator;
import com.daldevel.processor.impl.device.DeviceInfoHelper;
import com.daldevel.ui.R;
import com.daldevel.ui.filelist.FileListView;
import com.daldevel.ui.filelist.FileListView.PathItem;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class HotspotRadarPresenterImpl implements
        RadarPresenter, WifiDiscoveryService.WifiDiscoveryListener,
        ClientStatusListener.ClientStatusCallback {

    private static final String TAG = HotspotRadarPresenterImpl.class.getSimpleName();
    private final FileListView view;
    private final Connection exchangeConnection;
    private final ClientStatusListener udpReceiver;
    private final ClientStatusService clientStatus;

    /**
     * Set by the create timer or startTransport; canGoBack reports it.
     */
    private boolean connected;

    private Timer pollTimer;
    private TimerTask pollTask;
    private volatile Timer createTimer;

    /**
     * Guards openTransport so repeated peer reports start TransportActivity at most once.
     */
    private AtomicBoolean navigated = new AtomicBoolean(false);
    private int pollCount;
    private int createCount = 0;

    private Handler handler = new Handler();
    private final Context context;

    public HotspotRadarPresenterImpl(FileListView view) {
        this.view = view;
        this.context = this.view.getActivity();
        this.view.setViewListener(this);
        // Both services are looked up by name, and the casts assume the registered objects have
        // these types.
        udpReceiver = (ClientStatusListener) ServiceLocator.getInstance().getService("UDP_RECEIVER_SERVICE");
        clientStatus = (ClientStatusService) ServiceLocator.getInstance().getService("CLIENT_STATUS_SERVICE");
        // Clearing the client list keeps clients from an earlier session from triggering
        // onPeerFound navigation.
        clientStatus.clear();
        exchangeConnection = new ConnectionBuilder.ExchangeWifiConnection(DeviceInfoHelper.getInstance().getDeviceName());
    }

    @Override
    public void onItemClick(int position, PathItem item) {
    }

    @Override
    public void startScan() {
    }

    @Override
    public void stopScan() {
    }

    @Override
    public boolean canGoBack() {
        return connected;
    }

    @Override
    public void onViewDidLoad(final Context context) {
        Drawable iconImg = context.getResources().getDrawable(R.drawable.phone_new_m);
        view.showIcon(iconImg, DeviceInfoHelper.getInstance().getDeviceName());
        view.getTitleView().setTextColor(context.getResources().getColor(R.color.colorPrimary));
        view.setLoading(true);
        view.showTitle(context.getString(com.daldevel.presenter.R.string.waiting_the_old_phone));

        // Only N_MR1 takes this branch, which has no polling timer and no peer callback.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            startHotspot();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.showEmpty();
                }
            }, 2000);
        } else {

            // From API 26 onwards the hotspot is not opened here: after two seconds the view's
            // indicator is dismissed and transport listens for the old phone; the polling timer
            // below still runs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.dismiss();
                        startTransport();
                    }
                }, 2000);
            } else {
                startHotspot();
            }

            // Below O this is the only registration, but from O on startTransport registers this
            // callback a second time.
            udpReceiver.addCallback(this);
            final Timer timer = new Timer();
            createTimer = timer;
            // Runs on the timer's thread at start and then every second; cancelling when the AP is
            // ready does not stop the rest of the current run.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Log.e("CREATE_AP", "count : " + createCount);
                    if (isApReady()) {
                        connected = true;
                        TransportService.start(context);
                        timer.cancel();
                        cancel();
                    }
                    createCount++;
                    // createCount reaches 10 on the tenth run, about nine seconds in, and below O
                    // the hotspot is opened again once.
                    if (createCount == 10 && exchangeConnection != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        HotspotManager.getInstance().open(exchangeConnection);
                    }
                    // The thirtieth run, about 29 seconds in, stops polling; hideProgress is
                    // posted to the main thread, while onBackPressed runs on this timer thread.
                    if (createCount >= 30) {
                        timer.cancel();
                        cancel();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                view.hideProgress();
                            }
                        });
                        onBackPressed();
                    }
                }
            }, 000, 1000);
        }
    }

    @Override
    public void startTransport() {
        // Marking connected here lets canGoBack return true before the AP is confirmed ready; the
        // service is started with the app context, not the activity.
        udpReceiver.addCallback(this);
        connected = true;
        TransportService.start(AppContext.getInstance().getContext());
    }


    @Override
    public void startHotspot() {
        HotspotManager.getInstance().open(exchangeConnection);
    }

    @Override
    public boolean isApReady() {
        return ApController.isApReady(context);
    }

    /**
     * Used only by the back-press poll for AP state 2.
     */
    private boolean isHotspotEnabled() {
        return ApController.isHotspotEnabled(context);
    }

    @Override
    public void onViewWillDisappear(Context context) {
        // This cancels the back-press poll and every pending handler post, including the
        // two-second delayed tasks.
        udpReceiver.removeCallback(this);
        if (pollTimer != null) {
            pollTimer.cancel();
        }
        if (pollTask != null) {
            pollTask.cancel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onBackPressed() {
        TransportService.stop(context);
        HotspotManager.getInstance().release("RADAR");
        // closeAp runs on its own thread, so the check below may still see the AP enabled.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApController.closeAp(context);
            }
        }).start();

        // If the AP is already off, the activity finishes at once without polling.
        if (ApController.isApEnabled(context)) {
            pollTimer = new Timer();
            pollTask = new TimerTask() {

                @Override
                public void run() {
                    // Polls every two seconds from start; the tenth run, about 18 seconds in,
                    // forces the AP closed with a method chosen by API level and finishes.
                    pollCount++;
                    if (pollCount >= 10) {
                        cancel();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            ApController.forceCloseAp(view.getActivity());
                        } else {
                            HotspotManager.getInstance().close();
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                view.showProgress();
                            }
                        });
                        if (view != null) {
                            view.getActivity().finish();
                        }
                        return;
                    }
                    // State -1 finishes at once, 1 waits for isApReady, 2 waits for
                    // isHotspotEnabled, and any other value waits for the next tick.
                    switch (ApController.getApState()) {
                        case -1:
                            if (view != null) {
                                view.getActivity().finish();
                            }
                            break;
                        case 1:
                            if (isApReady() && view != null) {
                                view.getActivity().finish();
                            }
                            break;
                        case 2:
                            if (isHotspotEnabled() && view != null) {
                                view.getActivity().finish();
                            }
                            break;
                        default:
                            break;
                    }
                }
            };
            pollTimer.schedule(pollTask, 000, 2000);
        } else if (view != null) view.getActivity().finish();
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public void onScanResults(List<ScanResult> results) {
    }

    @Override
    public void onPeerFound(String address, String status) {
        // Address and status are ignored; only a non-empty client list in ClientStatusService
        // leads on.
        if (clientStatus.getClients().size() > 0) {
            openTransport();
        }
    }

    private void openTransport() {
        if (!navigated.get()) {
            navigated.set(true);
            // Stops the create timer so it cannot start the service again or call onBackPressed
            // after navigation.
            if (createTimer != null) {
                createTimer.cancel();
            }
            if (view != null) {
                // The activity is finished first, and TransportActivity is then started from it
                // with an empty TransportRequest.
                view.getActivity().finish();
            }
            final TransportRequest req = new TransportRequest();
            if (view != null) TransportActivity.start(view.getActivity(), req);
        }
    }

    @Override
    public void onPermissionsGranted(int requestType) {
    }

    @Override
    public void onPermissionsRefused(int requestType, String[] permissions) {
    }

    @Override
    public void onPermissionsCancel(int requestType) {
    }

    @Override
    public void onPermissionsGrantInSet(int requestType) {
    }

    @Override
    public String getName() {
        return "WifiHotspotRadar";
    }

    @Override
    public String getHotspotName() {
        String deviceName = DeviceInfoHelper.getInstance().getDeviceName();
        // With the device name "Phone1" this gives "FreeShare-Phone1", the prefix
        // WifiScanPresenterImpl filters scan results on.
        return "FreeShare-" + deviceName;
    }

    @Override
    public void copyHotspotName() {
        ClipboardManager cmb = (ClipboardManager)
                view.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the trimmed hotspot name to the clipboard.
        cmb.setText(getHotspotName().trim());
    }
}
