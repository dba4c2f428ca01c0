package com.daldevel.universe.server;

/**
 * Endpoint configurations.
 */
public class UrlConfigs {

    public static abstract class Base implements UrlConfig {
        public Base() {
        }

        @Override
        public String getUrl() {
            return null;
        }
    }
}
