package com.daldevel.universe.server;

/**
 * One key/value parameter of an ad request.
 */
public interface RequestParam {
    String getKey();

    String getValue();
}
