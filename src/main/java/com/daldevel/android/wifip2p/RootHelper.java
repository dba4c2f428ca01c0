package com.daldevel.android.wifip2p;

import android.content.Context;

import java.io.IOException;

/**
 * Root mode of the web share: asks su for root, and while running redirects port 80 to the web
 * server's port 8080 so the address needs no port.
 */
public class RootHelper {

    private static RootHelper instance;

    private final Context context;
    private boolean started;

    public static synchronized RootHelper getInstance(Context context) {
        if (instance == null)
            instance = new RootHelper(context.getApplicationContext());
        return instance;
    }

    private RootHelper(Context context) {
        this.context = context;
    }

    /** Runs "su -c id"; true when it exits with 0. */
    public boolean obtainRoot() {
        boolean ok = run("id");
        RootAccess.getInstance(context).setRootGranted(ok);
        return ok;
    }

    public synchronized void start() {
        if (started)
            return;
        started = run("iptables -t nat -A PREROUTING -p tcp --dport 80 -j REDIRECT --to-ports 8080");
    }

    public synchronized void stop() {
        if (!started)
            return;
        run("iptables -t nat -D PREROUTING -p tcp --dport 80 -j REDIRECT --to-ports 8080");
        started = false;
    }

    private static boolean run(String command) {
        try {
            Process process = Runtime.getRuntime().exec(new String[]{"su", "-c", command});
            return process.waitFor() == 0;
        } catch (IOException e) {
            return false;
        } catch (InterruptedException e) {
            return false;
        }
    }
}
