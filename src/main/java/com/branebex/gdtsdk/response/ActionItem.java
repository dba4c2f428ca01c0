/*
 * Holds one entry of the response's actions array and keeps only that entry's posid string.
 */
package com.branebex.gdtsdk.response;

public class ActionItem {

    public String posid;

    public void setPosid( String posid ) {
        this.posid = posid;
    }

    @Override
    public String toString() {
        return "ActionItem{" +
                "posid='" + posid + '\'' +
                '}';
    }
}
