package com.daldevel.processor.def.service;

/**
 * The UDP receiver ("UDP_RECEIVER_SERVICE"): listens for the peers' alive packets and tells the
 * callbacks of each peer heard.
 */
public interface ClientStatusListener {

    interface ClientStatusCallback {
        void onPeerFound(String clientId, String address);
    }

    void start();

    void stop();

    void addCallback(ClientStatusCallback callback);

    void removeCallback(ClientStatusCallback callback);
}
