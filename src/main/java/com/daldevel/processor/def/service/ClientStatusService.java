package com.daldevel.processor.def.service;

import com.daldevel.processor.entity.Client;

import java.util.Collection;

/**
 * The peers heard so far ("CLIENT_STATUS_SERVICE"); a heartbeat marks those not heard for a while
 * as offline.
 */
public interface ClientStatusService {

    Collection<Client> getClients();

    Collection<Client> getOnlineClients();

    void onClientAlive(String clientId, String address);

    void start();

    void stop();

    void destroyHeartbeat();

    void clear();
}
