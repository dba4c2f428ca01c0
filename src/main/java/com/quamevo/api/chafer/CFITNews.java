package com.quamevo.api.chafer;

/**
 * A news row: source, cover images and the page it opens.
 */
public class CFITNews extends CFItem {
    public String source;
    public String[] images;
    public String href;
    public String[] rpShown;
}
