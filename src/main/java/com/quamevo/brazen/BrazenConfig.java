package com.quamevo.brazen;

/**
 * Settings shared by all Brazen views.
 */
public class BrazenConfig {
    /**
     * Set by the discover screen: a tapped advert page opens in its inner browser (local
     * broadcast "com.daldevel.newdiscovery.ACTION_OPEN_INNER_BROWSER", extra "AD_URL") instead of
     * the system browser.
     */
    public static boolean discoverMode = false;
}
