package com.quamevo.api.chafer;

/**
 * A pushed news item.
 */
public class CFPush {
    public String title;
    public String content;
    public String href;
}
