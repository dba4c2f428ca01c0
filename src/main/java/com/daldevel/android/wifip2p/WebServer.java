package com.daldevel.android.wifip2p;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The web share's HTTP server: "/" lists the files in FileSelection as links, "/files/<n>" sends
 * file n, "/fetch" fetches the files the asking peer's session serves. Each served file is reported
 * to the listener on the main thread.
 */
public class WebServer {

    /** Told of each file a browser fetched. */
    public interface Listener {
        void onFileServed(String client, File file);
    }

    private final int port;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ActivityWebShare activity;
    private Listener listener;
    private String hostAddress = "127.0.0.1";
    private boolean rootMode;
    private ServerSocket serverSocket;
    private Thread thread;

    public WebServer(int port) {
        this.port = port;
    }

    public void attach(ActivityWebShare activity) {
        this.activity = activity;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setHostAddress(String hostAddress) {
        this.hostAddress = hostAddress;
    }

    /** e.g. http://192.168.43.1:8080; in root mode (port 80 redirected) without the port. */
    public CharSequence getAddress() {
        return rootMode ? "http://" + hostAddress : "http://" + hostAddress + ":" + port;
    }

    public void setRootMode(boolean rootMode) {
        this.rootMode = rootMode;
    }

    public int getPort() {
        return serverSocket == null ? port : serverSocket.getLocalPort();
    }

    public synchronized void start() {
        if (serverSocket != null)
            return;
        try {
            serverSocket = new ServerSocket(port);
        } catch (IOException e) {
            Log.w("wifip2p", e);
            return;
        }
        final ServerSocket socket = serverSocket;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!socket.isClosed()) {
                    try {
                        final Socket client = socket.accept();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(client);
                            }
                        }).start();
                    } catch (IOException e) {
                        break;
                    }
                }
            }
        }, "web-share");
        thread.start();
    }

    public synchronized void stop() {
        if (serverSocket == null)
            return;
        try {
            serverSocket.close();
        } catch (IOException e) {
        }
        serverSocket = null;
    }

    private List<File> files() {
        List<File> files = new ArrayList<File>();
        for (Object o : new ArrayList(FileSelection.getInstance().getEntries()))
            files.add(((CartEntry) o).file);
        return files;
    }

    private void serve(Socket client) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
            String requestLine = reader.readLine();
            String line;
            while ((line = reader.readLine()) != null && line.length() > 0) {
                // headers are not needed
            }
            OutputStream out = client.getOutputStream();
            String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
            String path = parts.length > 1 ? parts[1] : "/";
            List<File> files = files();
            if ("/fetch".equals(path)) {
                // a sender that joined this hotspot: its session serves its files at the same port
                PeerManager.getInstance().fetchAll("http://" + client.getInetAddress().getHostAddress() + ":"
                        + HttpServer.getInstance().getPort());
                writeText(out, "200 OK", "text/plain", "OK");
            } else if (path.startsWith("/files/")) {
                int index = -1;
                try {
                    index = Integer.parseInt(path.substring(7).split("[/?]")[0]);
                } catch (NumberFormatException e) {
                }
                if (index < 0 || index >= files.size() || !files.get(index).isFile()) {
                    writeText(out, "404 Not Found", "text/plain", "Not found");
                } else {
                    File file = files.get(index);
                    out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/octet-stream\r\nContent-Length: "
                            + file.length() + "\r\nContent-Disposition: attachment; filename=\""
                            + file.getName() + "\"\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
                    InputStream in = new FileInputStream(file);
                    try {
                        Utils.copyStream(in, out);
                    } finally {
                        in.close();
                    }
                    notifyServed(client.getInetAddress().getHostAddress(), file);
                }
            } else {
                StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><ul>");
                for (int i = 0; i < files.size(); i++)
                    html.append("<li><a href=\"/files/").append(i).append('/')
                            .append(URLEncoder.encode(files.get(i).getName(), "UTF-8")).append("\">")
                            .append(TextUtils.htmlEncode(files.get(i).getName())).append("</a></li>");
                html.append("</ul></body></html>");
                writeText(out, "200 OK", "text/html; charset=utf-8", html.toString());
            }
            out.flush();
        } catch (IOException e) {
            Log.w("wifip2p", e);
        } finally {
            try {
                client.close();
            } catch (IOException e) {
            }
        }
    }

    private static void writeText(OutputStream out, String status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + bytes.length
                + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
        out.write(bytes);
    }

    private void notifyServed(final String client, final File file) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onFileServed(client, file);
            }
        });
    }
}
