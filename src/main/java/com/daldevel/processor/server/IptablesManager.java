package com.daldevel.processor.server;

import android.content.Context;

/**
 * Through root ("su"), redirects the DNS port 53 to the local DNS answerer on 1053.
 */
public class IptablesManager {

    private static IptablesManager instance;

    private IptablesManager() {
    }

    public static synchronized IptablesManager getInstance(Context context) {
        if (instance == null) {
            instance = new IptablesManager();
        }
        return instance;
    }

    /**
     * True when the rules were added; false without root or when su fails.
     */
    public Boolean enableRedirect() {
        String[] rules = {
                "iptables -t nat -A PREROUTING -p udp --dport 53 -j REDIRECT --to-ports 1053",
                "iptables -t nat -A PREROUTING -p tcp --dport 53 -j REDIRECT --to-ports 1053"
        };
        for (String rule : rules) {
            try {
                Process process = new ProcessBuilder("su", "-c", rule).redirectErrorStream(true).start();
                if (process.waitFor() != 0) {
                    return false;
                }
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }
}
