/*
 * Process-wide application object that, at startup, sets up the shared singletons (app context,
 * device registry, file store, download manager), a Volley request queue, analytics and the store
 * library, and exposes itself through a static accessor. It also works out the device's IPv4 host
 * and broadcast addresses, which getServerUrl combines with the HTTP server's port. The Receiver
 * calls updateNetworkAddress again on connectivity changes once registerWifiReceiver has run. Both
 * addresses are written and read under this object's lock, while the instance reference is guarded
 * by the class lock. The storage, version and channel helpers fall back to defaults instead of
 * throwing.
 */
package com.daldevel.android.wifip2p;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.daldevel.android.dlm.DownloadListener;
import com.daldevel.android.dlm.DownloadManager;

import com.daldevel.processor.core.DeviceRegistry;
import com.daldevel.ui.core.AppContext;
import com.st.storelib.base.StoreLib;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import unnamed.Analytics;

public class Application extends android.app.Application {

    /**
     * Set in onCreate and read through getInstance; null until the framework has created the
     * application.
     */
    private static Application instance;

    /**
     * Reset to loopback at the start of each resolve, then replaced by an interface or DHCP
     * address; guarded by this.
     */
    private InetAddress hostAddress;
    private InetAddress broadcastAddress;

    private Receiver wifiReceiver;
    private DownloadListener downloadListener;
    private List entries;

    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    @Override
    public void onCreate() {
        super.onCreate();

        synchronized (Application.class) {
            instance = this;
        }

        entries = new ArrayList();
        // AppContext is initialised before FileStore below, which takes it as its context holder.
        AppContext.getInstance().init(this);
        DeviceRegistry.getInstance().init(this);
        wifiReceiver = new Receiver();
        // Resolved once here so getServerUrl has an address before any broadcast arrives; the
        // receiver is only created, and registering it is left to registerWifiReceiver.
        updateNetworkAddress();
        // The storage directory is chosen only here, so a permission granted later does not move
        // it.
        File storage = getStorageDir();
        FileStore.getInstance().setRootDir(storage).setContextHolder(AppContext.getInstance());
        DownloadManager.getInstance().init(this).configure("wifip2p", "apk");

        // The queue must exist before getImageLoader or cancelRequests run, since both use it
        // directly.
        requestQueue = Volley.newRequestQueue(this);
        downloadListener = new AppDownloadListener(this);
        DownloadManager.getInstance().addListener(downloadListener);

        Analytics.init(getApplicationContext());
        StoreLib.init(this, false, true, false, false, () -> "POS00045");
    }

    /**
     * Returns null if called before onCreate.
     */
    public static final Application getInstance() {
        synchronized (Application.class) {
            return instance;
        }
    }

    public ImageLoader getImageLoader() {
        getRequestQueue();
        // Created on the first call and reused afterwards, backed by the shared default bitmap
        // cache.
        if (imageLoader == null) {
            imageLoader = new ImageLoader(requestQueue, BitmapCache.getDefault());
        }
        return imageLoader;
    }

    public InetAddress getHostAddress() {
        synchronized (this) {
            return hostAddress;
        }
    }

    public void updateNetworkAddress() {
        resolveAddresses();
    }

    public void registerWifiReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(wifiReceiver, filter);
    }

    public void unregisterWifiReceiver() {
        try {
            // Android throws IllegalArgumentException for a receiver that is not registered, so
            // this may be called twice or before registerWifiReceiver.
            unregisterReceiver(wifiReceiver);
        } catch (IllegalArgumentException ex) {
        }
    }

    private void resolveAddresses() {
        try {
            // Loopback defaults are stored first so readers see a non-null address even if every
            // later step fails.
            InetAddress defaultHost = InetAddress.getByName("127.0.0.1");
            InetAddress defaultBroadcast = InetAddress.getByName("127.0.0.255");
            synchronized (this) {
                hostAddress = defaultHost;
                broadcastAddress = defaultBroadcast;
            }
            try {
                Enumeration interfaces = NetworkInterface.getNetworkInterfaces();
                // With no interfaces, the loopback defaults stay and the DHCP lookup is skipped.
                if (interfaces == null)
                    return;
                while (interfaces.hasMoreElements()) {
                    NetworkInterface networkInterface = (NetworkInterface) interfaces.nextElement();
                    // Only interfaces that are up, not loopback, not virtual, not point-to-point
                    // and that have a hardware address are considered.
                    if (networkInterface.isLoopback() ||
                            networkInterface.isVirtual() ||
                            !networkInterface.isUp() ||
                            networkInterface.isPointToPoint() ||
                            networkInterface.getHardwareAddress() == null)
                        continue;
                    Enumeration addresses = networkInterface.getInetAddresses();
                    while (addresses.hasMoreElements()) {
                        InetAddress address = (InetAddress) addresses.nextElement();
                        byte[] addressBytes = address.getAddress();
                        // 16-byte IPv6 addresses are skipped; only IPv4 is used.
                        if (addressBytes.length != 4)
                            continue;
                        InetAddress host = InetAddress.getByAddress(addressBytes);
                        addressBytes[3] = (byte) 255;
                        InetAddress broadcast = InetAddress.getByAddress(addressBytes);
                        // Each accepted address overwrites the previous one, so without a 192.168
                        // match the last IPv4 address found is kept until the DHCP step below.
                        synchronized (this) {
                            hostAddress = host;
                            broadcastAddress = broadcast;
                        }
                        // a private LAN address is preferred, stop searching
                        if (hostAddress.getHostAddress().startsWith("192.168"))
                            return;
                    }
                }
            } catch (SocketException se) {
                // Interface enumeration failed: use a fixed 192.168.1.x pair and skip the DHCP
                // step.
                InetAddress host = InetAddress.getByName("192.168.1.1");
                InetAddress broadcast = InetAddress.getByName("192.168.1.255");
                synchronized (this) {
                    hostAddress = host;
                    broadcastAddress = broadcast;
                    return;
                }
            }
            // Reached only when no 192.168 interface address was found; a non-zero DHCP lease
            // address then overrides the interface result.
            WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
            DhcpInfo info = wifiManager.getDhcpInfo();
            if (info != null && info.ipAddress != 0) {
                InetAddress host = InetAddress.getByName(NetworkUtils.formatIpAddress(info.ipAddress));
                int broadcastAddress2 = info.ipAddress & info.netmask;
                broadcastAddress2 |= ~info.netmask;
                InetAddress broadcast = InetAddress.getByName(NetworkUtils.formatIpAddress(broadcastAddress2));
                synchronized (this) {
                    hostAddress = host;
                    this.broadcastAddress = broadcast;
                }
            }
        } catch (Exception e) {
            // Other failures are only logged, leaving whichever addresses were last stored.
            Log.w("wifip2p", e);
        }
    }

    public String getServerUrl() {
        return (new StringBuilder("http://")).append(getHostAddress().getHostAddress()).append(":").append(HttpServer.getInstance().getPort()).toString();
    }

    private File getStorageDir() {
        // The public Downloads folder is used only when external storage is mounted and write
        // permission is held; otherwise the app cache directory.
        File storage = canUseExternalStorage(this) ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) : getCacheDir();
        storage = new File(storage, "wifip2p");
        // The mkdirs result is not checked; an existing directory is simply reused.
        storage.mkdirs();
        // ownerOnly false makes the folder readable and traversable by everyone, not only this
        // app.
        storage.setReadable(true, false);
        storage.setExecutable(true, false);
        return storage;
    }

    private static boolean canUseExternalStorage(Context ctx) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && hasPermission(ctx, "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    private static boolean hasPermission(Context ctx, String permission) {
        return ctx.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 获取当前应用程序的版本号
     */
    public final int getVersionCode() {
        // Stays 0 when the package lookup fails.
        int versionCode = 0;
        try {
            final PackageInfo info = getPackageManager().getPackageInfo(this.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    /**
     * 返回当前程序版本名
     */
    public final String getVersionName() {
        String versionName = "unkonw version";
        try {
            final PackageInfo info = getPackageManager().getPackageInfo(this.getPackageName(), 0);
            versionName = info.versionName;
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    public String getChannelName() {
        String msg = "N/A";
        try {
            ApplicationInfo appInfo = getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data, and the catch then leaves
            // N/A; a missing key returns null instead.
            msg = appInfo.metaData.getString("UMENG_CHANNEL");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public void cancelRequests(String tag) {
        // Cancels every queued or running request carrying this tag.
        requestQueue.cancelAll(tag);
    }

    public List getEntries() {
        return entries;
    }
}
