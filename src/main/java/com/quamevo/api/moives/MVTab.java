package com.quamevo.api.moives;

/**
 * A movie tab.
 */
public class MVTab {
    public String id;
    public String name;
}
