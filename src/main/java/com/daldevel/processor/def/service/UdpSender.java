package com.daldevel.processor.def.service;

/**
 * Broadcasts UdpMessages on the Wi-Fi network ("UDP_SENDER_SERVICE"): send sends one at once;
 * between start and stop the last one sent is repeated.
 */
public interface UdpSender {
    int PORT = 8699;

    void send(UdpMessage message) throws Exception;

    void start();

    void stop();
}
