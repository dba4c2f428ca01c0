package com.daldevel.android.wifip2p;

/**
 * The peer transfer server's address part: the port peers reach this device on.
 */
public class HttpServer {

    public static final int PORT = 8081;

    private static final HttpServer instance = new HttpServer();

    public static HttpServer getInstance() {
        return instance;
    }

    private HttpServer() {
    }

    public int getPort() {
        return PORT;
    }
}
