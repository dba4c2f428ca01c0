/*
 * Pairs a key string with a value string, both fixed at construction.
 */
package com.example.notificationlib;

public class NameValuePair {

    public final String key;
    public final String value;

    public NameValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
