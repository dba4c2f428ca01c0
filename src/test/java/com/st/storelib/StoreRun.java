package com.st.storelib;

import android.content.Context;

import com.daldevel.standin.StandInServer;
import com.st.storelib.cart.CarManager;

import java.io.File;
import java.lang.reflect.Field;
import java.net.BindException;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/** What the store tests share: the run's data files, the stand-in server, and waiting on the main looper. */
public final class StoreRun {
    public static final String BZY = "ad.omb.example/adv/bzy";

    public static void write(File dir, String path, String text) throws Exception {
        File f = new File(dir, path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes("UTF-8"));
    }

    /** A bzy reply listing market apps; each app is {package, name, extra JSON members}. */
    public static String bzy(String... apps) {
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < apps.length; i += 3) {
            list.append(i > 0 ? "," : "").append("{\"interaction_type\":\"market_app\",\"apk\":\"").append(apps[i])
                    .append("\",\"appname\":\"").append(apps[i + 1]).append("\"").append(apps[i + 2]).append("}");
        }
        return "{\"cnf\":{\"bzy\":{\"ysid\":\"1\",\"list\":[" + list + "]}}}";
    }

    /** The tests of the other work share the loopback ports: wait for the port. */
    public static StandInServer serve(File data, int port) throws Exception {
        for (int i = 0; ; i++) {
            try {
                return new StandInServer(data, port);
            } catch (BindException e) {
                if (i > 300) throw e;
                Thread.sleep(200);
            }
        }
    }

    /** The cart is a process singleton bound to the first test's application: bind a new one to this one's, as StoreLib.init does. */
    public static void freshCart(Context app) throws Exception {
        Field instance = CarManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        CarManager.getInstance().init(app);
    }

    public static boolean until(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; ) {
            if (done.getAsBoolean()) return true;
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return false;
    }
}
