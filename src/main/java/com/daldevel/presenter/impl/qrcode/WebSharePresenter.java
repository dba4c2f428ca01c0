/*
 * Drives a QR-code sharing screen: it brings up a local hotspot, waits for it to start, then shows
 * a QR code (or an iPhone connection prompt) that points to a local web-share link. How the
 * hotspot is opened depends on the Android version. Once connectObserver gets its first event, it
 * builds the QR bitmap, starts TransportService and registers with the WEB_SHARE handler. The
 * first peer or client to appear finishes this screen and opens TransportActivity; singleShot
 * keeps this to one hand-off. stopSharing stops the service, closes the hotspot off the main
 * thread and polls the AP state to clear the progress dialog, while ShareAppLauncher sends the
 * same link as text to chosen messaging apps.
 */
package com.daldevel.presenter.impl.qrcode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.daldevel.presenter.R;
import com.daldevel.presenter.contract.qrcode.QrCodeContract;
import com.daldevel.ui.core.AppContext;
import com.daldevel.presenter.handlers.WebShareHandler;
import com.daldevel.presenter.impl.transport.TransportService;
import com.daldevel.presenter.impl.transport.TransferState.TransportRequest;
import com.daldevel.presenter.router.InterceptActivity;
import com.daldevel.presenter.ui.transport.TransportActivity;
import com.daldevel.presenter.ui.transport.WebShareQrFragment;
import com.daldevel.processor.core.ApController;
import com.daldevel.processor.core.ConnectionBuilder;
import com.daldevel.processor.core.HotspotManager;
import com.daldevel.processor.def.service.ClientStatusListener;
import com.daldevel.processor.def.service.ClientStatusService;
import com.daldevel.processor.def.session.SessionStoreContract;
import com.daldevel.processor.def.selection.AppSetup;
import com.daldevel.processor.entity.Client;
import com.daldevel.processor.entity.FileBean;
import com.daldevel.processor.impl.device.DeviceInfoHelper;
import com.daldevel.processor.impl.service.ServiceLocator;
import com.daldevel.processor.impl.session.SessionStore;
import com.daldevel.processor.server.WebShareServer;
import com.daldevel.ui.qrcode.QRCodeView;
import com.daldevel.ui.core.PermissionHelper;
import com.daldevel.ui.util.FileUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * web传输?
 * 这个也包含二维码页面的控制，因为结合UI交互系统
 *
 */

public class WebSharePresenter implements QrCodeContract, WebShareHandler.WebShareListener, ClientStatusListener.ClientStatusCallback {



    /**
     * Set just before TransportActivity is launched. From then on apStateReceiver ignores every
     * hotspot state broadcast, so the hotspot going down no longer triggers createApError or
     * stopSharing.
     */
    private boolean transportStarted;
    private static final String TAG = WebSharePresenter.class.getSimpleName();
    private final QRCodeView view;
    private final ClientStatusService clientStatusService;
    /**
     * Creates the hotspot connection details in onViewDidLoad and the QR bitmap in
     * connectObserver.
     */
    private final SessionStoreContract qrCodeMaker = new SessionStore();
    private ConnectionBuilder.WifiConnection wifiConnection;
    /**
     * Guards the one-time hand-off to TransportActivity that onPeerFound and onClientConnected
     * share; once true, neither path starts the transport again.
     */
    private AtomicBoolean singleShot = new AtomicBoolean(false);
    private Bitmap qrBitmap ;
    /**
     * Built in onViewDidLoad only after the connection exists. It stays null if that step throws,
     * and each share method below calls it directly.
     */
    private ShareTarget apLauncher;
    /**
     * Holds the "iPhone" argument value, which decides whether connectObserver shows the iPhone
     * prompt or the QR image.
     */
    private String deviceType;
    private WebShareHandler webShareHandler;
    /**
     * Set only after the QR image or iPhone prompt is shown; openTransportPage does nothing while
     * it is false.
     */
    private boolean qrReady = false;
    /**
     * Bound to the looper of the thread that builds the presenter; it carries the delayed hotspot
     * prompt and is cleared in onViewWillDisappear.
     */
    private Handler handler = new Handler();


    public interface ShareTarget {
        void shareWeChat();
        void shareWangxin();
        void shareYixin();
        void shareWhatsapp();
        void shareBbm();
        void shareLine();
    }

    /**
     * Shares the web-share link by sending an explicit ACTION_SEND text intent to one installed
     * app, chosen by package name.
     */
    public static class ShareAppLauncher implements ShareTarget {

        private final QRCodeView view;
        /**
         * Written on each share attempt but read only within that same shareVia call.
         */
        private ActivityInfo matchedActivity;
        private final ConnectionBuilder.WifiConnection connection;

        public ShareAppLauncher(QRCodeView view, ConnectionBuilder.WifiConnection qrConnection) {
            this.view = view;
            this.connection = qrConnection;
        }


        @Override
        public void shareWeChat() {
            shareVia(view.getActivity().getString(R.string.send_method3_wechat),
                    "com.tencent.mm");
        }

        @Override
        public void shareWangxin() {
            shareVia(view.getActivity().getString(R.string.send_method3_wangxin),
                    "com.alibaba.mobileim");
        }

        @Override
        public void shareYixin() {
            shareVia(view.getActivity().getString(R.string.send_method3_yixin),
                    "im.yixin");
        }

        @Override
        public void shareWhatsapp () {
            shareVia(view.getActivity().getString(R.string.whatsapp),
                    "com.whatsapp");
        }

        @Override
        public void shareBbm () {
            shareVia(view.getActivity().getString(R.string.bbm),
                    "com.bbm");
        }

        @Override
        public void shareLine () {
            shareVia(view.getActivity().getString(R.string.line),
                    "jp.naver.line.android");
        }

        /**
         * The link is sent only when the active network is a connected mobile-data link. With no
         * active network, or any other network type, the view is told there is no network. If the
         * package has no matching send activity, a toast naming the app is shown, and any
         * exception from starting the intent is swallowed.
         */
        private void shareVia(String target, String pkgName) {
            ConnectivityManager cm = (ConnectivityManager) view.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if ((info != null)) {
                boolean isMobileConn = (info.getType() == ConnectivityManager.TYPE_MOBILE) && info.isConnected();
                if(!isMobileConn) view.hasNetWork(false);
                else {
                    matchedActivity = findShareActivity(view.getActivity(), pkgName);
                    if (matchedActivity != null) {
                        try {
                            startShareIntent(matchedActivity, buildShareText());
                        } catch (Exception ignored) { }
                    } else {
                        String text = view.getActivity().getString(R.string.app_not_found, target);
                        Toast.makeText(view.getActivity(), text, Toast.LENGTH_SHORT).show();
                    }
                }

            }else {
                view.hasNetWork(false);
            }


        }

        /**
         * Targets the activity that findShareActivity returned. For two packages, the share screen
         * is instead addressed by a fixed class name. The activity is started for a result with
         * request code 1001.
         */
        private void startShareIntent(ActivityInfo activity, String url)
                throws Exception {

            Intent intent = new Intent();
            intent.setAction(android.content.Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, url);
            intent.setType("text/*");

            String className = activity.name;

            /*
            * yixin、line两个应用需要单独处理
            * */
            if (activity.packageName.equals("im.yixin")) {
                className = "im.yixin.activity.share.ShareToSessionActivity";
            }
            if (activity.packageName.equals("jp.naver.line.android")) {
                className = "jp.naver.line.android.activity.selectchat.SelectChatActivity";
            }

            intent.setClassName(activity.packageName, className);

            view.getActivity().startActivityForResult(intent, 1001);
        }


        /**
         * Asks the package manager for every activity that accepts a plain-text ACTION_SEND by
         * default. Returns the first one belonging to the given package, or null when none does,
         * for example when the app is not installed.
         */
        public ActivityInfo findShareActivity(Context context, String shareAppPackageName) {
            Intent intent = new Intent();
            intent.setAction(android.content.Intent.ACTION_SEND);
            intent.setType("text/*");
            PackageManager packageManager = context.getPackageManager();

            List<ResolveInfo> activities = packageManager
                    .queryIntentActivities(intent,
                            PackageManager.MATCH_DEFAULT_ONLY);

            for(ResolveInfo rat : activities) {
                if(rat.activityInfo != null
                        && shareAppPackageName.equals(rat.activityInfo.packageName)) {

                    return rat.activityInfo;
                }
            }
            return null;
        }

        /**
         * Puts a localized message before the link. The link comes from the same intercept-URL
         * helper, using the same connection, that connectObserver uses for the QR code.
         */
        private String buildShareText() {

            String prefix = view.getActivity().getString(R.string.f2f_msg_content_prefix);
            String shareUrl = InterceptActivity.buildHttpInterceptUrl(
                    view.getActivity(), connection);
            return prefix + shareUrl;
        }

    }

    /**
     * Delivers peer notifications to onPeerFound once this presenter is added as a callback.
     */
    private ClientStatusListener udpReceiver;

    /**
     * Acts only before the transport starts. A hotspot state broadcast whose wifi_state extra
     * equals 11 shows the hotspot error and stops sharing; a missing extra reads as 0 and is
     * ignored.
     */
    private BroadcastReceiver apStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!transportStarted) {
                String action = intent.getAction();
                if ("android.net.wifi.WIFI_AP_STATE_CHANGED".equals(action)) {
                    int ap_state = intent.getIntExtra("wifi_state", 0);
                    if (ap_state == 11) {
                        if(view!=null){
                            view.createApError();
                            stopSharing();
                        }
                    }
                }
            }
        }
    };

    /**
     * Registers on the application context rather than the passed one, so the receiver stays
     * registered after this screen goes away until stopSharing unregisters it. It is registered
     * only on the non-iPhone path of connectObserver.
     */
    private void registerApReceiver(Context context){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
        AppContext.getInstance().getContext().registerReceiver(apStateReceiver, intentFilter);
    }


    /**
     * The view gets this presenter as its listener before the services are looked up. The client
     * status service is cleared here, before any callback is registered, because onPeerFound
     * decides by the size of its online-client list.
     */
    public WebSharePresenter(QRCodeView view) {
        this.view = view;
        this.view.setViewListener(this);
        udpReceiver = (ClientStatusListener) ServiceLocator.getInstance().getService("UDP_RECEIVER_SERVICE");
        clientStatusService = (ClientStatusService) ServiceLocator.getInstance().getService("CLIENT_STATUS_SERVICE");
        clientStatusService.clear();
    }

    @Override
    public void onViewDidLoad(Context context) {
        try {
          Bundle bundle = view.getArguments();
            if(bundle != null){
                // The key and the expected value are both "iPhone"; on a match the view switches
                // to its iPhone mode, and the QR image is later replaced by the iPhone prompt.
                deviceType = bundle.getString("iPhone");
                if(deviceType!=null&&"iPhone".equals(deviceType)){
                    view.connectIPhoneDisMissOther();
                }
            }
            // Failures in this block are only printed, so wifiConnection and apLauncher can stay
            // null while the version branches below still run.
            wifiConnection = qrCodeMaker.createConnection(DeviceInfoHelper.getInstance().getDeviceName());
            view.loadQRCode();

            apLauncher = new ShareAppLauncher(view, wifiConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Below Android 7.1, the hotspot is opened directly and AP start is observed right away.
        // On 7.1 exactly, the hotspot is opened and the user is asked to turn on the AP after 2000
        // ms; this branch neither registers for peers nor observes AP start, and startDiscovery
        // performs those steps. From Android 8, the AP is requested through ApController before
        // registering and observing.
        if(Build.VERSION.SDK_INT<android.os.Build.VERSION_CODES.N_MR1){
            startHotspot();
            udpReceiver.addCallback(this);
            ApController.observeApStart(connectObserver,view.getActivity());
        }else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1){
            startHotspot();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.askOpenAP();
                }
            },2000);
        }else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
           requestApPermission();
            udpReceiver.addCallback(this);
            ApController.observeApStart(connectObserver,view.getActivity());
        }

    }

    @Override
    public void startHotspot() {
        HotspotManager.getInstance().open(wifiConnection);
    }

    public void requestApPermission() {
        ApController.startLocalAp(view.getActivity());
    }

    /**
     * Registers for peer events and starts observing AP start, the same two steps the other
     * version branches of onViewDidLoad run themselves.
     */
    @Override
    public void startDiscovery() {
        udpReceiver.addCallback(this);
        ApController.observeApStart(connectObserver,view.getActivity());
    }

    @Override
    public Handler getHandler() {
        return handler;
    }


    /**
     * Releases the QR bitmap and detaches every observer and listener. Passing null to
     * removeCallbacksAndMessages drops every pending runnable, including the delayed askOpenAP
     * prompt.
     */
    @Override
    public void onViewWillDisappear(Context context) {
        if(qrBitmap!=null){
            // Once recycled, the bitmap can no longer be drawn, so this must only run after the
            // view stops showing it.
            qrBitmap.recycle();
        }

        if (connectObserver != null) {
            connectObserver.unsubscribe();
        }


        if (statusObserver != null) {
            statusObserver.unsubscribe();
        }

        if (udpReceiver != null) {
            udpReceiver.removeCallback(this);
        }
        if (webShareHandler != null) {
            webShareHandler.removeListener(this);
        }

        if(handler!=null){
            handler.removeCallbacksAndMessages(null);
        }


    }

    @Override
    public void onBackPressed() {
        view.showRemind();
    }

    /**
     * Opens the transport screen as soon as at least one client is online, whatever the message
     * type; a count of zero is ignored.
     */
    @Override
    public void onPeerFound(String msgType, String clientId) {
        final int NUM_CLIENTS = clientStatusService.getOnlineClients().size();
        Log.e("DE_TEST","OnlineClients size "+ NUM_CLIENTS);
        if (NUM_CLIENTS > 0) {
            Log.e("DE_TEST","SingleShot "+singleShot.get());
            launchTransportFromWeb();
        }
    }

    /** 
     *  web端准备好，启动发送流程
     */ 
    private void launchTransportFromWeb() {
        // Finishes this screen, then starts TransportActivity from the same activity, which still
        // works as a context after finish(). The request values 3, 1, 2 differ from
        // onClientConnected's only in the last one.
        if(!singleShot.get()){
            singleShot.set(true);
            view.getActivity().finish();
            transportStarted = true;
            TransportRequest request = new TransportRequest();
            request.add(3);
            request.add(1);
            request.add(2);
            TransportActivity.start(view.getActivity(), request);
        }

    }

    @Override
    public void onFileStart(Client client, FileBean fileBean) {

    }

    @Override
    public void onFileProgress(Client client, FileBean fileBean, int progress, long fileSize) {

    }

    @Override
    public void onFileError(Client client, Exception e) {

    }

    /**
     * Same one-time hand-off as launchTransportFromWeb, reached from the web-share handler when a
     * client connects; here the request ends with 4 instead of 2.
     */
    @Override
    public void onClientConnected(Client client) {

        if(!singleShot.get()){
            transportStarted = true;
            singleShot.set(true);
            view.getActivity().finish();

            Log.e(TAG, "start transport for web share.");

            TransportRequest request = new TransportRequest();
            request.add(3);
            request.add(1);
            request.add(4);
            TransportActivity.start(view.getActivity(), request);
        }
    }



    /**
     * Each share method forwards to apLauncher and so needs onViewDidLoad to have created it.
     */
    @Override
    public void shareWeChat(boolean toggle) {
        apLauncher.shareWeChat();
    }

    @Override
    public void shareYixin(boolean toggle) {
        apLauncher.shareYixin();
    }

    @Override
    public void shareWangxin(boolean toggle) {
        apLauncher.shareWangxin();
    }

    @Override
    public void shareWhatsapp(boolean toggle) {
        apLauncher.shareWhatsapp();
    }

    @Override
    public void shareBbm(boolean toggle) {
        apLauncher.shareBbm();
    }

    @Override
    public void shareLine(boolean toggle) {
        apLauncher.shareLine();
    }

    /**
     * Opens the web-share QR page with the hotspot SSID and the web server's URL, but only once
     * the QR code or iPhone prompt is ready; otherwise the call is ignored.
     */
    @Override
    public void openTransportPage() {
        if(qrReady)
        WebShareQrFragment.startWebShareQr(view.getActivity(), wifiConnection.getSSID(), WebShareServer.getInstance().getServerUrl());
    }

    @Override
    public void onPermissionsGranted(int requestCode) {

    }

    @Override
    public void onPermissionsRefused(int requestCode, String[] permission) {

    }

    @Override
    public void onPermissionsCancel(int requestCode) {

    }

    @Override
    public void onPermissionsGrantInSet(int requestCode) {

    }


    /**
     * Waits for the AP-start signal and unsubscribes itself in whichever callback arrives first.
     * Completion without a value is treated the same as an error: both count as a failed hotspot
     * start and stop sharing.
     */
    private Subscriber<? super Long> connectObserver = new Subscriber<Long>() {
        @Override
        public void onCompleted() {

            unsubscribe();

            if (view != null){
                view.createApError();
            }
            stopSharing();
        }
        @Override
        public void onError(Throwable e) {
            unsubscribe();
            if(view!=null){
                view.createApError();
            }
           stopSharing();
        }

        @Override
        public void onNext(Long status) {

            unsubscribe();
            Context context = AppContext.getInstance().getContext();

            /*二维码中的链接地址*/
            String qrCodeUrl = InterceptActivity.buildHttpInterceptUrl(context, wifiConnection);

            Log.e("qrCodeUrl",qrCodeUrl);

            // Sized at 300 dp converted to pixels. It is kept in qrBitmap so onViewWillDisappear
            // can recycle it.
            qrBitmap = qrCodeMaker.createQrCode(context, (int) FileUtils.dipToPx(300.0F),"",qrCodeUrl, R.drawable.no_media);
            /*启动web 文件传输 服务*/
            TransportService.start(context);
            /*关联到WebShareHandler*/
            webShareHandler = (WebShareHandler) WebShareServer.getInstance().getHandler("WEB_SHARE");
            // From here on this presenter receives the handler's client-connected and file
            // callbacks.
            webShareHandler.addListener(WebSharePresenter.this);
            webShareHandler.setConfig(AppSetup.getInstance().getConfig());
            view.disMissLoadCode();
            // On the iPhone path the AP receiver is never registered, which is why stopSharing
            // guards its unregister call. Results for request code 1301 arrive in the permission
            // callbacks above.
            if (deviceType != null && "iPhone".equals(deviceType)) {
                view.showConnectIPhone();
                qrReady = true;
                PermissionHelper.requestPermissions( 1301, view.getActivity(), new String[]{"android.permission.WRITE_CONTACTS"}, WebSharePresenter.this);
            } else {
                view.setImageCode(qrBitmap);
                qrReady = true;
              registerApReceiver(view.getActivity());
            }


        }
    };

    @Override
    public boolean isWifiApOn() {
        return ApController.isApEnabled(AppContext.getInstance().getContext());
    }

    /**
     * Used by statusObserver for AP state 2, in place of the plain enabled check.
     */
    private boolean isStatusReady() {
        return ApController.isHotspotReady(AppContext.getInstance().getContext());
    }


    /**
     * Receives on the main thread the ticks that stopSharing schedules. Each tick may dismiss the
     * progress dialog, depending on ApController's reported state. When the ticks run out or fail,
     * the AP is closed once more, by version, and errorDismiss is called.
     */
    private Subscriber<? super Long> statusObserver = new Subscriber<Long>() {

        @Override
        public void onCompleted() {

            unsubscribe();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                /* 关闭AP*/
                ApController.closeAp(view.getActivity());
            } else {
                /*关闭 AP*/
                HotspotManager.getInstance().close();
            }
             /*关闭透明界面*/
            view.errorDismiss();
        }

        @Override
        public void onError(Throwable e) {

            unsubscribe();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                /* 关闭AP*/
                ApController.closeAp(view.getActivity());
            } else {
                /*关闭 AP*/
                HotspotManager.getInstance().close();
            }
             /*关闭透明界面*/
            view.errorDismiss();
        }

        @Override
        public void onNext(Long TimeInterval) {

            // State -1 dismisses at once. State 1 waits until the AP reports enabled, and state 2
            // waits until the hotspot reports ready. Any other state leaves the dialog up for a
            // later tick.
            switch (ApController.getApState()) {

                case -1:
                    view.disMissProgressDialog();
                    break;
                case 1:
                    if (isWifiApOn()) {
                        view.disMissProgressDialog();
                    }
                    break;
                case 2:

                    if (isStatusReady()) {
                        view.disMissProgressDialog();
                    }
                    break;
                default:
                    break;
            }
        }


    };
    /**
     * Stops the web transport service, then closes the AP and restores Wi-Fi on a new thread so
     * the main thread is not blocked. Both steps run in that one thread, so Wi-Fi is restored only
     * after the close call returns.
     */
    @Override
    public void stopSharing() {
        TransportService.stop(view.getActivity());
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        /* 关闭AP*/
                        ApController.closeAp(view.getActivity());
                    } else {
                        /*关闭 AP*/
                        HotspotManager.getInstance().close();
                    }
                ApController.restoreWifi(view.getActivity());
            }
        }).start();

        // Throws when the receiver is not registered, such as on the iPhone path, before the AP
        // started or on a second stopSharing call, so the exception is caught and printed.
        try {
            AppContext.getInstance().getContext().unregisterReceiver(apStateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Starts the status polling that dismisses the progress dialog while the AP shuts down.
        scheduleTimeout(statusObserver);

    }

    /**
     * Emits ticks 0 to 9, one every 2 seconds beginning 2 seconds after subscribing, then
     * completes at about 20 seconds; the filter lets every tick through. Events are delivered on
     * the main thread, where the subscriber touches the view.
     */
    private void scheduleTimeout(final Subscriber<? super Long> subscriber) {
        rx.Observable.interval(2L, TimeUnit.SECONDS)
                .take(10)
                .filter(new rx.functions.Func1<Long, Boolean>() {
                    @Override
                    public Boolean call(Long aLong) {
                        return true;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(subscriber);

    }



    /**
     * Reports whether connectObserver has already shown the QR code or the iPhone prompt.
     */
    @Override
    public boolean isQrReady() {
        return qrReady;
    }



    @Override
    public String getApName() {

       return ApController.getApName(view.getActivity());
    }

}
