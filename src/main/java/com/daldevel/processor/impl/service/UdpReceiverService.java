package com.daldevel.processor.impl.service;

import android.os.Handler;
import android.os.Looper;

import com.daldevel.processor.def.service.ClientStatusListener;
import com.daldevel.processor.def.service.ClientStatusService;
import com.daldevel.processor.def.service.UdpMessage;
import com.daldevel.processor.def.service.UdpSender;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listens on the app's UDP port; each alive packet from another host is recorded in the client
 * status service and then reported to the callbacks on the main thread.
 */
public class UdpReceiverService implements ClientStatusListener {

    private final ClientStatusService clientStatus;
    private final List<ClientStatusCallback> callbacks = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DatagramSocket socket;
    private Thread thread;

    public UdpReceiverService(ClientStatusService clientStatus) {
        this.clientStatus = clientStatus;
    }

    @Override
    public synchronized void start() {
        if (thread != null) {
            return;
        }
        try {
            socket = new DatagramSocket(null);
            socket.setReuseAddress(true);
            socket.setBroadcast(true);
            socket.bind(new InetSocketAddress(UdpSender.PORT));
        } catch (Exception e) {
            e.printStackTrace();
            socket = null;
            return;
        }
        final DatagramSocket receiving = socket;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[2048];
                while (!receiving.isClosed()) {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    try {
                        receiving.receive(packet);
                    } catch (Exception e) {
                        break;
                    }
                    onPacket(packet);
                }
            }
        }, "udp-receiver");
        thread.start();
    }

    private void onPacket(DatagramPacket packet) {
        UdpMessage message = UdpMessage.parse(packet.getData(), packet.getLength());
        if (message == null || !UdpMessage.TYPE_ALIVE.equals(message.getType())) {
            return;
        }
        try {
            // Our own broadcasts come back to us: they are not a peer.
            if (NetworkInterface.getByInetAddress(packet.getAddress()) != null) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String clientId = message.getTag();
        final String address = packet.getAddress().getHostAddress() + ":" + message.getPort();
        clientStatus.onClientAlive(clientId, address);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ClientStatusCallback callback : callbacks) {
                    callback.onPeerFound(clientId, address);
                }
            }
        });
    }

    @Override
    public synchronized void stop() {
        if (socket != null) {
            socket.close();
            socket = null;
        }
        thread = null;
    }

    @Override
    public void addCallback(ClientStatusCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    @Override
    public void removeCallback(ClientStatusCallback callback) {
        callbacks.remove(callback);
    }
}
