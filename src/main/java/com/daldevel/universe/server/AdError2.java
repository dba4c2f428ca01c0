package com.daldevel.universe.server;

import com.daldevel.universe.omb.adbean.AdItem;

import java.util.List;

/**
 * Result of an ad request that gave no ad to show; a raw request (AdListener.request) also
 * hands its parsed items and the raw reply through it.
 */
public class AdError2 {
    public int code;
    public String message;
    public List<AdItem> items;
    private String data;

    public AdError2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "AdError2{code=" + code + ", message='" + message + "'}";
    }
}
