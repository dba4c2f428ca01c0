package com.daldevel.processor.core;

/**
 * A Wi-Fi network the app opens as an access point, named by its SSID.
 */
public interface Connection {
    String getSSID();
}
