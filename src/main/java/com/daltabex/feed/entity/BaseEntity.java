/*
 * Base for feed items; type tags each item and defaults to "ad".
 */
package com.daltabex.feed.entity;

public class BaseEntity {

    private String type="ad";

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
