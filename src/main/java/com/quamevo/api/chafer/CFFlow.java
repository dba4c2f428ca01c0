package com.quamevo.api.chafer;

/**
 * An entry of the news flow.
 */
public class CFFlow {
    public String title;
    public String href;
}
