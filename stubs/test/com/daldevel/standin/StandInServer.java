/*
 * Stand-in for the servers the program calls (update check, news feed, store API, ad servers, report URLs,
 * e-mail upload): they are *.example hosts, which the tests' hosts file (-Djdk.net.hosts.file) maps to
 * 127.0.0.1. It answers each request from a data folder that the test supplies (host/path, else path) and
 * records every request, body included, so a test can see what reached the server.
 */
package com.daldevel.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StandInServer implements AutoCloseable {

    /** One request as the server saw it. */
    public static final class Request {
        public final String method;
        public final String host;
        public final String uri;
        public final byte[] body;

        Request(String method, String host, String uri, byte[] body) {
            this.method = method;
            this.host = host;
            this.uri = uri;
            this.body = body;
        }

        public String body() {
            return new String(body, java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    private final HttpServer server;
    private final File data;
    private final List<Request> requests = new CopyOnWriteArrayList<>();

    /** Serves files under data on 127.0.0.1:port (80 for the code's plain http:// URLs). */
    public StandInServer(File data, int port) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public List<Request> requests() {
        return requests;
    }

    /** The first request whose URI starts with uri, or null: other parts of the app may call the same host. */
    public Request find(String uri) {
        for (Request request : requests) {
            if (request.uri.startsWith(uri)) {
                return request;
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        requests.add(new Request(exchange.getRequestMethod(), host, exchange.getRequestURI().toString(), body.toByteArray()));
        File file = new File(new File(data, host), path);
        if (!file.isFile()) {
            file = new File(data, path);
        }
        if (file.isFile()) {
            byte[] bytes = Files.readAllBytes(file.toPath());
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } else {
            exchange.sendResponseHeaders(404, -1);
        }
        exchange.close();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
