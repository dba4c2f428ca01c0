package com.daldevel.processor.server;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * The local DNS answerer behind the root redirect (port 53 to this port): every A question is
 * answered with this device's address, so any name a peer's browser opens reaches the web server.
 */
public class ServerManager {
    private static final ServerManager INSTANCE = new ServerManager();
    private static final Object LOCK = new Object();

    private int port = 1053;
    private DatagramSocket socket;

    private ServerManager() {
    }

    public static ServerManager getInstance() {
        synchronized (LOCK) {
            return INSTANCE;
        }
    }

    public synchronized ServerManager setPort(int port) {
        this.port = port;
        return this;
    }

    /**
     * Binds the port and answers on a background thread; a bound server is left running.
     */
    public synchronized boolean start() {
        if (socket != null) {
            return true;
        }
        try {
            final DatagramSocket s = new DatagramSocket(null);
            s.setReuseAddress(true);
            s.bind(new InetSocketAddress(port));
            socket = s;
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    byte[] buffer = new byte[512];
                    while (!s.isClosed()) {
                        try {
                            DatagramPacket query = new DatagramPacket(buffer, buffer.length);
                            s.receive(query);
                            byte[] answer = answer(query.getData(), query.getLength());
                            if (answer != null) {
                                s.send(new DatagramPacket(answer, answer.length, query.getSocketAddress()));
                            }
                        } catch (Exception e) {
                            if (s.isClosed()) {
                                break;
                            }
                        }
                    }
                }
            }, "dns-server");
            thread.start();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public synchronized void stop() {
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }

    /**
     * Copies the question and adds one A record (TTL 60 s) with this device's address.
     */
    private static byte[] answer(byte[] query, int length) throws Exception {
        if (length < 12) {
            return null;
        }
        int end = 12;
        while (end < length && query[end] != 0) {
            end += (query[end] & 0xFF) + 1;
        }
        end += 5; // zero label, QTYPE, QCLASS
        if (end > length) {
            return null;
        }
        byte[] ip = InetAddress.getByName(NetworkAddress.getLocalAddress()).getAddress();
        byte[] response = new byte[end + 16];
        System.arraycopy(query, 0, response, 0, end);
        response[2] = (byte) 0x81; // response, recursion desired
        response[3] = (byte) 0x80; // recursion available, no error
        response[6] = 0;
        response[7] = 1; // one answer
        response[8] = response[9] = response[10] = response[11] = 0;
        int i = end;
        response[i++] = (byte) 0xC0;
        response[i++] = 12; // name: pointer to the question
        response[i++] = 0;
        response[i++] = 1; // type A
        response[i++] = 0;
        response[i++] = 1; // class IN
        response[i++] = 0;
        response[i++] = 0;
        response[i++] = 0;
        response[i++] = 60; // TTL
        response[i++] = 0;
        response[i++] = 4;
        System.arraycopy(ip, 0, response, i, 4);
        return response;
    }
}
