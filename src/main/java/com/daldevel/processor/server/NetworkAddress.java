package com.daldevel.processor.server;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.daldevel.processor.core.DeviceRegistry;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * This device's address on the Wi-Fi network: the address Wi-Fi's DHCP gave it, else the address
 * of its own hotspot interface (wlan/ap/swlan), else the loopback address.
 */
public class NetworkAddress {

    private NetworkAddress() {
    }

    public static String getLocalAddress() {
        Context context = DeviceRegistry.getInstance().getContext();
        if (context != null) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null && wifiManager.getConnectionInfo() != null) {
                int ip = wifiManager.getConnectionInfo().getIpAddress();
                if (ip != 0) {
                    return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
                }
            }
        }
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                String name = nif.getName();
                if (!nif.isUp() || !(name.startsWith("wlan") || name.startsWith("ap") || name.startsWith("swlan"))) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "127.0.0.1";
    }
}
