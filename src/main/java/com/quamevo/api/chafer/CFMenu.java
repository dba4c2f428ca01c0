package com.quamevo.api.chafer;

/**
 * A menu entry of the news screen.
 */
public class CFMenu {
    public String name;
    public String href;
}
