package com.daldevel.processor.impl.service;

import android.content.Context;

import com.daldevel.processor.core.DeviceRegistry;
import com.daldevel.processor.def.service.ClientStatusListener;
import com.daldevel.processor.def.service.ClientStatusService;
import com.daldevel.processor.def.service.UdpSender;

import java.util.HashMap;
import java.util.Map;

/**
 * The engine's transfer services by name: UDP_RECEIVER_SERVICE, UDP_SENDER_SERVICE,
 * CLIENT_STATUS_SERVICE, FILE_POST_SERVICE, DOWNLOAD_SERVICE. They are made on first use (or by
 * prepare) and dropped by release; reset forgets the peers heard.
 */
public class ServiceLocator {
    private static final ServiceLocator INSTANCE = new ServiceLocator();
    private static final Object LOCK = new Object();

    public static final String UDP_RECEIVER_SERVICE = "UDP_RECEIVER_SERVICE";
    public static final String UDP_SENDER_SERVICE = "UDP_SENDER_SERVICE";
    public static final String CLIENT_STATUS_SERVICE = "CLIENT_STATUS_SERVICE";
    public static final String FILE_POST_SERVICE = "FILE_POST_SERVICE";
    public static final String DOWNLOAD_SERVICE = "DOWNLOAD_SERVICE";

    private final Map<String, Object> services = new HashMap<>();

    private ServiceLocator() {
    }

    public static ServiceLocator getInstance() {
        synchronized (LOCK) {
            return INSTANCE;
        }
    }

    /**
     * Makes the services; those already made are kept.
     */
    public synchronized void prepare() {
        if (!services.isEmpty()) {
            return;
        }
        Context context = DeviceRegistry.getInstance().getContext();
        ClientStatusService clientStatus = new ClientStatusServiceImpl();
        services.put(CLIENT_STATUS_SERVICE, clientStatus);
        services.put(UDP_RECEIVER_SERVICE, new UdpReceiverService(clientStatus));
        services.put(UDP_SENDER_SERVICE, new UdpSenderImpl(context));
        services.put(FILE_POST_SERVICE, new FilePostServiceImpl());
        services.put(DOWNLOAD_SERVICE, new DownloadServiceImpl());
    }

    public synchronized Object getService(String name) {
        prepare();
        return services.get(name);
    }

    /**
     * Starts listening for peers and keeping their status.
     */
    public void startServices() {
        ((ClientStatusListener) getService(UDP_RECEIVER_SERVICE)).start();
        ((ClientStatusService) getService(CLIENT_STATUS_SERVICE)).start();
    }

    public synchronized void reset() {
        if (services.containsKey(CLIENT_STATUS_SERVICE)) {
            ((ClientStatusService) services.get(CLIENT_STATUS_SERVICE)).clear();
        }
    }

    /**
     * Stops every service and drops them; the next use makes new ones.
     */
    public synchronized void release() {
        if (services.isEmpty()) {
            return;
        }
        ((UdpSender) services.get(UDP_SENDER_SERVICE)).stop();
        ((ClientStatusListener) services.get(UDP_RECEIVER_SERVICE)).stop();
        ClientStatusService clientStatus = (ClientStatusService) services.get(CLIENT_STATUS_SERVICE);
        clientStatus.stop();
        clientStatus.destroyHeartbeat();
        services.clear();
    }
}
