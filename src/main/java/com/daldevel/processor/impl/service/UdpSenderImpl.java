package com.daldevel.processor.impl.service;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import com.daldevel.processor.def.service.UdpMessage;
import com.daldevel.processor.def.service.UdpSender;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Sends to the broadcast address of the Wi-Fi network the device is on (from its DHCP state), or
 * to 255.255.255.255 while that is unknown (as on the device's own hotspot).
 */
public class UdpSenderImpl implements UdpSender {

    public static final long REPEAT_MS = 2000;

    private final Context context;
    private UdpMessage last;
    private Timer timer;

    public UdpSenderImpl(Context context) {
        this.context = context;
    }

    private InetAddress getBroadcastAddress() throws Exception {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = wifiManager == null ? null : wifiManager.getDhcpInfo();
        if (dhcp == null || dhcp.ipAddress == 0) {
            return InetAddress.getByName("255.255.255.255");
        }
        int broadcast = (dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask;
        byte[] quads = new byte[4];
        for (int k = 0; k < 4; k++) {
            quads[k] = (byte) ((broadcast >> k * 8) & 0xFF);
        }
        return InetAddress.getByAddress(quads);
    }

    @Override
    public void send(UdpMessage message) throws Exception {
        last = message;
        byte[] data = message.toBytes();
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setBroadcast(true);
            socket.send(new DatagramPacket(data, data.length, getBroadcastAddress(), PORT));
        }
    }

    @Override
    public synchronized void start() {
        if (timer != null) {
            return;
        }
        timer = new Timer("udp-sender", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                UdpMessage message = last;
                if (message != null) {
                    try {
                        send(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, REPEAT_MS, REPEAT_MS);
    }

    @Override
    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
