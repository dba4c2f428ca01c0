package com.daldevel.android.wifip2p;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Joins a peer's hotspot through Wifi and, once joined, fetches the files the peer's session
 * serves (at the gateway, HttpServer's port) into the app's root folder; a sender instead asks the
 * peer's session to fetch its own. Progress goes to the transfer screen's callback on the main thread.
 */
public class PeerManager {

    private static final PeerManager instance = new PeerManager();
    private static final Pattern LINK = Pattern.compile("href=\"(/files/\\d+/([^\"]+))\"");

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TransferCallback callback;
    private volatile boolean transferFinished;

    public static PeerManager getInstance() {
        return instance;
    }

    private PeerManager() {
    }

    public synchronized void setCallback(TransferCallback callback) {
        this.callback = callback;
    }

    public boolean isTransferFinished() {
        return transferFinished;
    }

    /** Receiver side: join the sender's hotspot and fetch its files. */
    public void joinHotspot(Activity activity, HotspotInfo hotspot) {
        join(activity, hotspot, false);
    }

    /** The peer ring's tap on a sending screen: the tapped peer's hotspot is the receiver's. */
    public void connect(Context context, HotspotInfo hotspot) {
        join(context, hotspot, true);
    }

    /**
     * Sender side: join the receiver's hotspot and have the receiver fetch this session's files,
     * then show the send list.
     */
    public void connectToReceiver(Context context, HotspotInfo hotspot) {
        join(context, hotspot, true);
    }

    private void join(Context context, HotspotInfo hotspot, boolean sender) {
        transferFinished = false;
        Wifi.getInstance().setContext(context.getApplicationContext());
        Wifi.getInstance().joinHotspot(hotspot, new JoinCallback(sender));
        postState(TransferState.CONNECTING);
    }

    private class JoinCallback implements HotspotCallback {

        private final boolean sender;

        JoinCallback(boolean sender) {
            this.sender = sender;
        }

        @Override
        public List getResources() {
            return new ArrayList(FileSelection.getInstance().getEntries());
        }

        @Override
        public void onJoined(final String gatewayIp) {
            postState(TransferState.CONNECTED);
            // The setting "wifip2p.gateway" points the peer's address elsewhere (e.g. at this machine).
            final String base = "http://" + System.getProperty("wifip2p.gateway", gatewayIp) + ":"
                    + HttpServer.getInstance().getPort();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (!sender) {
                        fetchAll(base);
                        return;
                    }
                    try {
                        // The receiver's server fetches our files from this request's address before it answers.
                        read(base + "/fetch");
                    } catch (IOException e) {
                        postState(TransferState.FAILED);
                        postMessage(e.getMessage());
                        return;
                    }
                    transferFinished = true;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            TransferCallback cb = callback;
                            if (cb != null)
                                cb.onShowSendList();
                        }
                    });
                }
            }, "peer-fetch").start();
        }
    }

    /** Fetches every file listed at base into the root folder. */
    void fetchAll(String base) {
        try {
            String index = new String(read(base + "/"), "UTF-8");
            Matcher m = LINK.matcher(index);
            File dir = FileStore.getInstance().getRootDir();
            postState(TransferState.TRANSFERRING);
            while (m.find()) {
                File target = new File(dir, new File(URLDecoder.decode(m.group(2), "UTF-8")).getName());
                OutputStream out = new FileOutputStream(target);
                try {
                    copy(base + m.group(1), out);
                } finally {
                    out.close();
                }
                Application.getInstance().getEntries().add(target);
                postMessage(target.getName());
            }
            transferFinished = true;
            postState(TransferState.FINISHED);
        } catch (IOException e) {
            postState(TransferState.FAILED);
            postMessage(e.getMessage());
        }
    }

    private static byte[] read(String url) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(url, out);
        return out.toByteArray();
    }

    private static void copy(String url, OutputStream out) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            InputStream in = conn.getInputStream();
            Utils.copyStream(in, out);
            in.close();
        } finally {
            conn.disconnect();
        }
    }

    private void postState(final TransferState state) {
        post(new Runnable() {
            @Override
            public void run() {
                TransferCallback cb = callback;
                if (cb != null)
                    cb.onTransferState(state);
            }
        });
    }

    private void postMessage(final String msg) {
        post(new Runnable() {
            @Override
            public void run() {
                TransferCallback cb = callback;
                if (cb != null)
                    cb.onMessage(msg);
            }
        });
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }
}
