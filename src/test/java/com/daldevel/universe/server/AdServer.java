package com.daldevel.universe.server;

import static org.junit.Assert.assertTrue;

import com.daldevel.standin.StandInServer;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Test data: the ad server ad.omb.example answering /adv/bzy with one ad, and waits on it. */
public final class AdServer {
    public static final String HOST = "http://ad.omb.example";

    /** One bzy reply; sdkCo and rest may add keys to the item ("" for none). */
    public static String ad(String type, int dur, String... extra) {
        StringBuilder item = new StringBuilder("{\"interaction_type\":\"" + type + "\",\"s_dur\":" + dur
                + ",\"title\":\"Ad title\",\"sdk_appid\":\"app1\",\"sdk_posid\":\"pos1\",\"down_url\":\"" + HOST + "/app.apk\""
                + ",\"ad_img\":[\"" + HOST + "/ad.png\"],\"icon_img\":\"" + HOST + "/icon.png\"");
        for (String r : new String[]{"s_rpt", "c_rpt", "succ_rpt", "d_rpt", "dc_rpt", "i_rpt", "a_rpt", "dp_rpt"}) {
            item.append(",\"").append(r).append("\":[\"").append(HOST).append('/').append(r).append("\"]");
        }
        for (String e : extra) {
            item.append(',').append(e);
        }
        return "{\"cnf\":{\"bzy\":{\"ysid\":\"YS1\",\"actions\":[{\"posid\":\"POS00046\"}],\"list\":[" + item + "}]}}}";
    }

    public static StandInServer start(File data, String bzy) throws Exception {
        File f = new File(data, "adv/bzy");
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), bzy.getBytes(StandardCharsets.UTF_8));
        for (int i = 0; ; i++) {
            try {
                return new StandInServer(data, 80);
            } catch (java.net.BindException e) {
                // port 80 is shared with other test runs on the machine: wait for it
                if (i == 600) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    /** Whether a request starting with uri reached the server. */
    public static boolean got(StandInServer server, String uri) {
        for (StandInServer.Request r : server.requests()) {
            if (r.uri.startsWith(uri)) {
                return true;
            }
        }
        return false;
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
