package com.daldevel.processor.server;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * The phone's web server, on the JDK's sockets. It listens on BASE_PORT plus the restart count
 * (incrementCount moves a restart to the next port) and hands each request to the handler added
 * under the first path segment ("/" goes to "WEB_SHARE").
 */
public class WebShareServer {
    private static final WebShareServer INSTANCE = new WebShareServer();
    private static final Object LOCK = new Object();

    public static final int BASE_PORT = 8848;
    public static final String ROOT_HANDLER = "WEB_SHARE";

    private final Map<String, HttpHandler> handlers = new ConcurrentHashMap<>();
    private ServerSocket serverSocket;
    private ExecutorService workers;
    private int count;

    private WebShareServer() {
    }

    public static WebShareServer getInstance() {
        synchronized (LOCK) {
            return INSTANCE;
        }
    }

    public synchronized void start() throws IOException {
        if (serverSocket != null) {
            return;
        }
        final ServerSocket socket = new ServerSocket(BASE_PORT + count);
        serverSocket = socket;
        workers = Executors.newCachedThreadPool();
        final ExecutorService pool = workers;
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!socket.isClosed()) {
                    try {
                        final Socket client = socket.accept();
                        pool.execute(new Runnable() {
                            @Override
                            public void run() {
                                serve(client);
                            }
                        });
                    } catch (Exception e) {
                        break;
                    }
                }
            }
        }, "web-share-server");
        acceptor.start();
    }

    public synchronized void stop() {
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            serverSocket = null;
        }
        if (workers != null) {
            workers.shutdown();
            workers = null;
        }
    }

    public synchronized boolean isRunning() {
        return serverSocket != null;
    }

    public synchronized int getPort() {
        return serverSocket != null ? serverSocket.getLocalPort() : BASE_PORT + count;
    }

    public String getServerUrl() {
        return "http://" + NetworkAddress.getLocalAddress() + ":" + getPort();
    }

    public synchronized void incrementCount() {
        count++;
    }

    public void addHandler(String name, HttpHandler handler) {
        handlers.put(name, handler);
    }

    public HttpHandler getHandler(String name) {
        return handlers.get(name);
    }

    /**
     * Ticks once, on the main thread, as soon as the server runs (checked every 500 ms).
     */
    public void observeNetworkReady(Subscriber<? super Long> subscriber) {
        Observable.interval(0, 500, TimeUnit.MILLISECONDS)
                .filter(new Func1<Long, Boolean>() {
                    @Override
                    public Boolean call(Long tick) {
                        return isRunning();
                    }
                })
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    private void serve(Socket client) {
        try {
            InputStream in = new BufferedInputStream(client.getInputStream());
            String requestLine = readLine(in);
            if (requestLine == null || requestLine.isEmpty()) {
                return;
            }
            String[] parts = requestLine.split(" ");
            if (parts.length < 2) {
                return;
            }
            Map<String, String> headers = new HashMap<>();
            String line;
            while ((line = readLine(in)) != null && !line.isEmpty()) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    headers.put(line.substring(0, colon).trim().toLowerCase(Locale.US), line.substring(colon + 1).trim());
                }
            }
            HttpRequest request = new HttpRequest(parts[0], parts[1], headers, in,
                    client.getInetAddress().getHostAddress());
            HttpResponse response = new HttpResponse(client.getOutputStream());
            HttpHandler handler = handlers.get(handlerName(request.getPath()));
            if (handler == null) {
                response.sendError(404, "Not Found");
                return;
            }
            try {
                handler.handle(request, response);
                if (!response.isCommitted()) {
                    response.send("");
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (!response.isCommitted()) {
                    response.sendError(500, "Internal Server Error");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                client.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static String handlerName(String path) {
        String trimmed = path.startsWith("/") ? path.substring(1) : path;
        int slash = trimmed.indexOf('/');
        String name = slash >= 0 ? trimmed.substring(0, slash) : trimmed;
        return name.isEmpty() ? ROOT_HANDLER : name;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                break;
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        if (c == -1 && line.size() == 0) {
            return null;
        }
        return new String(line.toByteArray(), Charset.forName("ISO-8859-1"));
    }
}
