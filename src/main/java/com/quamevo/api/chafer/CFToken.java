package com.quamevo.api.chafer;

/**
 * Access token of the news API.
 */
public class CFToken {
    public String token;
    public long expires;
}
