package com.daltabex.feedad.network;

/**
 * One key/value parameter of an ad request.
 */
public interface RequestParam {
    String getKey();

    String getValue();
}
