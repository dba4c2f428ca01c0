package com.quamevo.api.chafer;

/**
 * One row of a news page.
 */
public class CFItem {
    public String title;
}
