package com.daldevel.android.wifip2p;

/**
 * The radio mode Wifi drives the device into.
 */
public enum WifiMode {
    DEFAULT, AP, WIFI
}
