/*
 * A foreground Android service that hosts the transfer stack. onCreate posts the required
 * notification, fetches the UDP receiver and sender, client status, file post and download
 * services from ServiceLocator, and starts them together with the web share server. The static
 * initializer registers the HTTP handlers once, when the class loads, before any instance starts
 * the server. The static start and stop helpers send intents: a "stop" action makes onStartCommand
 * call stopSelf, and onDestroy then tears everything down in stopServices. The static running and
 * retryCount fields are shared by every instance.
 */
package com.daldevel.presenter.impl.transport;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.daldevel.httplite.VolleyManager;
import com.daldevel.presenter.handlers.ApiHandler;
import com.daldevel.presenter.handlers.DevInfoHandler;
import com.daldevel.presenter.handlers.FileHandler;
import com.daldevel.presenter.handlers.PortraitHandler;
import com.daldevel.presenter.handlers.RecvHandler;
import com.daldevel.presenter.handlers.ThumbHandler;
import com.daldevel.presenter.handlers.WebShareHandler;
import com.daldevel.processor.FileUtils;
import com.daldevel.processor.def.service.ClientStatusListener;
import com.daldevel.processor.def.service.ClientStatusService;
import com.daldevel.processor.def.service.DownloadService;
import com.daldevel.processor.def.service.FilePostService;
import com.daldevel.processor.def.service.UdpMessage;
import com.daldevel.processor.def.service.UdpSender;
import com.daldevel.processor.entity.FileBean;
import com.daldevel.processor.impl.service.ServiceLocator;
import com.daldevel.processor.server.WebShareServer;
import com.daldevel.ui.R;

public class TransportService extends Service {
    private final static String TAG = TransportService.class.getSimpleName();

    //udp广播接收者
    ClientStatusListener udpReceiver;
    //udp广播发送者
    UdpSender udpSender;
    //Client状态监听
    ClientStatusService clientStatus;
    //文件上传
    FilePostService filePoster;
    //文件下载
    DownloadService downloader;

    /**
     * Listens for connectivity changes while registered and rebroadcasts the alive message on each
     * one.
     */
    ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();
    /**
     * Tracks registration so that both register and unregister run at most once per cycle.
     */
    private boolean receiverRegistered;

    public TransportService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Set true at the end of onCreate, and cleared both in onDestroy and in stop, before the
     * service has actually stopped.
     */
    public static boolean running = false;
    /**
     * Counts consecutive failed startServices attempts across instances; a successful start resets
     * it to 0.
     */
    public static int retryCount = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // startForeground is called first in onCreate, because a service launched through
            // startForegroundService must enter the foreground promptly.
            NotificationChannel channel = new NotificationChannel("10010111", "TransportService", NotificationManager.IMPORTANCE_HIGH);
            NotificationManager managerCompat = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (null != managerCompat) {
                managerCompat.createNotificationChannel(channel);
            }
            Notification.Builder builder = new Notification.Builder(getApplicationContext(), "10010111");
            builder.setSmallIcon(R.mipmap.ic_launcher);
            startForeground(1 , builder.build());
        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            builder.setContentTitle(getString(R.string.transport_service_name));
            builder.setContentText(getString(R.string.transport_running));
            builder.setPriority(Notification.PRIORITY_MAX);
            builder.setSmallIcon(R.mipmap.ic_launcher);
            // Below O, the foreground call uses id 1.
            startForeground(1, builder.build());
        }

        // The lookups repeat on every onCreate, so a service recreated after a retry fetches fresh
        // references.
        udpReceiver = (ClientStatusListener) ServiceLocator.getInstance().getService("UDP_RECEIVER_SERVICE");
        udpSender = (UdpSender) ServiceLocator.getInstance().getService("UDP_SENDER_SERVICE");
        clientStatus = (ClientStatusService) ServiceLocator.getInstance().getService("CLIENT_STATUS_SERVICE");
        filePoster = (FilePostService) ServiceLocator.getInstance().getService("FILE_POST_SERVICE");
        downloader = (DownloadService) ServiceLocator.getInstance().getService("DOWNLOAD_SERVICE");

        startServices();

        running = true;
    }

    public void startServices() {
        try {
            VolleyManager.bindProcessToWifi(this);

            WebShareServer.getInstance().start(); //启动webServer

            udpReceiver.start(); //启动UDP广播接收者

            // The alive message carries the web server's port, so it is built after the server has
            // started.
            UdpMessage msg = UdpMessage.from(UdpMessage.alive("DCDC", WebShareServer.getInstance().getPort(), 1));

            udpSender.send(msg);
            udpSender.start(); //启动UDP广播发送者

            clientStatus.start(); //开始注册UDP数据

            downloader.setDownloadDir(FileUtils.getRootDir().getAbsolutePath());
            // Each URL is built from the server URL at call time, from the file's file_url and,
            // for files, the poster type.
            filePoster.setUrlProvider(new FilePostService.UrlProvider() {
                @Override
                public String getThumbUrl(FileBean fileBean) {
                    return ThumbHandler.buildUrl(WebShareServer.getInstance().getServerUrl(), fileBean.getFile_url());
                }

                @Override
                public String getFileUrl(FileBean fileBean, String posterType) {
                    return FileHandler.buildUrl(WebShareServer.getInstance().getServerUrl(), fileBean.getFile_url(), posterType);
                }
            });
            registerConnectivityReceiver();
            retryCount = 0;
        } catch (Exception e) {
            // Retry rule: failures 1 to 9 each bump the server count, stop this instance and start
            // a new one. The tenth consecutive failure shows the restart toast and stops without
            // retrying, so there are at most ten attempts in total.
            retryCount++;
            if (retryCount < 10) {
                WebShareServer.getInstance().incrementCount();
                stopSelf();
                start(getApplicationContext());
            } else {
                Toast.makeText(
                        getApplicationContext(),
                        getApplicationContext().getString(
                                R.string.restart_app,
                                getApplicationInfo().loadLabel(getPackageManager()).toString()),
                        Toast.LENGTH_SHORT).show();
                stopSelf();
            }
        }
    }

    /**
     * Teardown order: web server, UDP sender, UDP receiver, client status, locator release,
     * heartbeat, connectivity receiver, then foreground removal. The heartbeat call works through
     * the field reference kept from onCreate.
     */
    public void stopServices() {
        //关闭web服务器
        WebShareServer.getInstance().stop();
        //停止UDP发送消息
        udpSender.stop();
        //停止接收UDP消息
        udpReceiver.stop();
        //停止接收udp注册的service
        clientStatus.stop();
        //注销服务管理器
        ServiceLocator.getInstance().release();
        //销毁心跳包
        clientStatus.destroyHeartbeat();

        // Safe to reach even if startServices failed before registering, because the flag skips
        // the unregister call.
        unregisterConnectivityReceiver();
        //关闭此服务在前台
        stopForeground(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopServices();
        running = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only the "stop" action stops the service; any other intent, including a null one on
        // restart, falls through to the default start result.
        if (intent != null && "stop".equals(intent.getAction())) {
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public static void start(Context context) {
        Intent i = new Intent();
        i.setClass(context, TransportService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(i);
        } else {
            context.startService(i);
        }
    }

    public static void stop(Context context) {
        // Cleared immediately, so callers see the service as not running before onDestroy has run.
        running = false;
        Intent i = new Intent("stop");
        i.setClass(context, TransportService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(i);
        } else {
            context.startService(i);
        }
    }

    private void registerConnectivityReceiver() {
        if (!receiverRegistered) {
            receiverRegistered = true;
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(connectivityReceiver, filter);
        }
    }

    private void unregisterConnectivityReceiver() {
        if (receiverRegistered) {
            receiverRegistered = false;
            unregisterReceiver(connectivityReceiver);
        }
    }

    class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each connectivity change resends the alive message; a send failure is printed and
            // ignored.
            UdpMessage msg = UdpMessage.from(UdpMessage.alive("DCDC", WebShareServer.getInstance().getPort(), 1));
            try {
                udpSender.send(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    static {
        // Runs once per class load, mapping keys such as "recv" and "thumb" to their handlers on
        // the shared server instance.
        WebShareServer.getInstance().addHandler("API", new ApiHandler());
        WebShareServer.getInstance().addHandler("dev_info", new DevInfoHandler());
        WebShareServer.getInstance().addHandler("file", new FileHandler());
        //接收
        WebShareServer.getInstance().addHandler("recv", new RecvHandler());
        WebShareServer.getInstance().addHandler("portrait", new PortraitHandler());
        WebShareServer.getInstance().addHandler("thumb", new ThumbHandler());
        WebShareServer.getInstance().addHandler("WEB_SHARE", new WebShareHandler());
    }
}
