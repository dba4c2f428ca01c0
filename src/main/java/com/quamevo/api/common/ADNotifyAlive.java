package com.quamevo.api.common;

/**
 * Keep-alive notification switch.
 */
public class ADNotifyAlive {
    public boolean open;
    public String title;
    public String content;
}
