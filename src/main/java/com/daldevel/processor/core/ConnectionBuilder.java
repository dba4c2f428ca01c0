package com.daldevel.processor.core;

import java.io.Serializable;

/**
 * The app's networks are named "FreeShare-" followed by the device name.
 */
public class ConnectionBuilder {

    public static final String SSID_PREFIX = "FreeShare-";

    private ConnectionBuilder() {
    }

    /**
     * Gives null for any SSID that is not one of the app's.
     */
    public static WifiConnection parse(String ssid) {
        if (ssid == null) {
            return null;
        }
        String name = ssid;
        if (name.length() > 1 && name.startsWith("\"") && name.endsWith("\"")) {
            name = name.substring(1, name.length() - 1);
        }
        if (!name.startsWith(SSID_PREFIX)) {
            return null;
        }
        return new WifiConnection(name.substring(SSID_PREFIX.length()));
    }

    public static class WifiConnection implements Connection, Serializable {
        private static final long serialVersionUID = 1L;

        private final String deviceName;

        public WifiConnection(String deviceName) {
            this.deviceName = deviceName;
        }

        @Override
        public String getSSID() {
            return SSID_PREFIX + deviceName;
        }

        public String getDeviceName() {
            return deviceName;
        }
    }

    public static class ExchangeWifiConnection implements Connection {
        private final String name;

        public ExchangeWifiConnection(String name) {
            this.name = name;
        }

        @Override
        public String getSSID() {
            return SSID_PREFIX + name;
        }
    }
}
