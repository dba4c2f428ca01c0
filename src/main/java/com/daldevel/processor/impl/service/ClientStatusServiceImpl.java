package com.daldevel.processor.impl.service;

import com.daldevel.processor.def.service.ClientStatusService;
import com.daldevel.processor.entity.Client;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Peers by id. A peer not heard for OFFLINE_AFTER_MS counts as offline; the heartbeat drops peers
 * not heard for twice that long.
 */
public class ClientStatusServiceImpl implements ClientStatusService {

    public static final long OFFLINE_AFTER_MS = 10000;

    private final Map<String, Client> clients = new LinkedHashMap<>();
    private Timer heartbeat;
    private boolean running;

    @Override
    public synchronized Collection<Client> getClients() {
        return new ArrayList<>(clients.values());
    }

    @Override
    public synchronized Collection<Client> getOnlineClients() {
        long now = System.currentTimeMillis();
        Collection<Client> online = new ArrayList<>();
        for (Client client : clients.values()) {
            if (now - client.getLastSeen() <= OFFLINE_AFTER_MS) {
                online.add(client);
            }
        }
        return online;
    }

    @Override
    public synchronized void onClientAlive(String clientId, String address) {
        Client client = clients.get(clientId);
        if (client == null || !client.getAddress().equals(address)) {
            clients.put(clientId, new Client(clientId, address));
        } else {
            client.setLastSeen(System.currentTimeMillis());
        }
    }

    @Override
    public synchronized void start() {
        running = true;
        if (heartbeat == null) {
            heartbeat = new Timer("client-heartbeat", true);
            heartbeat.schedule(new TimerTask() {
                @Override
                public void run() {
                    prune();
                }
            }, OFFLINE_AFTER_MS, OFFLINE_AFTER_MS);
        }
    }

    private synchronized void prune() {
        if (!running) {
            return;
        }
        long now = System.currentTimeMillis();
        for (String id : new ArrayList<>(clients.keySet())) {
            if (now - clients.get(id).getLastSeen() > 2 * OFFLINE_AFTER_MS) {
                clients.remove(id);
            }
        }
    }

    @Override
    public synchronized void stop() {
        running = false;
    }

    @Override
    public synchronized void destroyHeartbeat() {
        if (heartbeat != null) {
            heartbeat.cancel();
            heartbeat = null;
        }
    }

    @Override
    public synchronized void clear() {
        clients.clear();
    }
}
