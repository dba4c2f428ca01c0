package com.daltabex.feedad.network;

/**
 * Kind of a {@link FeedRequest}.
 */
public enum RequestType {
    DEFAULT
}
