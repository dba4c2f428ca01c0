package com.quamevo.api.counts;

/**
 * What a counting API implementation provides.
 */
public interface IApiWrapper {
    void doReport(String key, String descP, String tag, String descE);
}
