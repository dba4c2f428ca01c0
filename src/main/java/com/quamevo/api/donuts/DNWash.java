package com.quamevo.api.donuts;

/**
 * One entry of a wash list: the package washed.
 */
public final class DNWash {

    public String id;
    public String pkg;
}
