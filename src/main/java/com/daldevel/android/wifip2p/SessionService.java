package com.daldevel.android.wifip2p;

/**
 * The transfer session's server side: while started, peers fetch the files of FileSelection from
 * this device at HttpServer's port.
 */
public class SessionService {

    private static final SessionService instance = new SessionService();

    private WebServer server;

    public static SessionService getInstance() {
        return instance;
    }

    private SessionService() {
    }

    public synchronized void start() {
        if (server != null)
            return;
        server = new WebServer(HttpServer.getInstance().getPort());
        server.start();
    }

    public synchronized void stop() {
        if (server == null)
            return;
        server.stop();
        server = null;
    }
}
