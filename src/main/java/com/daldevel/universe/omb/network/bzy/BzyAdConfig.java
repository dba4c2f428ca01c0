/*
 * Provides one shared UrlConfig whose URL is rebuilt on every getUrl call from the current app
 * context's base URL, with "/adv/bzy" appended.
 */
package com.daldevel.universe.omb.network.bzy;

import com.daldevel.universe.server.UrlConfig;
import com.daldevel.universe.server.UrlConfigs;
import com.daldevel.universe.server.AppContext;
import com.daldevel.universe.server.UrlProvider;

public class BzyAdConfig extends UrlConfigs.Base {
    private static final UrlConfig instance = new BzyAdConfig();

    public static UrlConfig getInstance() {
        return instance;
    }

    @Override
    public String getUrl() {
        return UrlProvider.getBaseUrl(AppContext.get()) + "/adv/bzy";
    }
}
