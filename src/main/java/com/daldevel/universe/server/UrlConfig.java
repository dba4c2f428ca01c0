package com.daldevel.universe.server;

/**
 * One server endpoint.
 */
public interface UrlConfig {
    String getUrl();
}
