package com.quamevo.api.common;

/**
 * An app-store slot: the market code the store list is asked for.
 */
public class ADDAPPStore extends ADData {
    public String market;
}
