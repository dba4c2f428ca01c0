package com.daldevel.processor.entity;

import java.io.Serializable;

/**
 * A peer: its id (the tag it announces) and its network address, with the time it was last heard.
 */
public class Client implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String id;
    private final String address;
    private long lastSeen;

    public Client(String id, String address) {
        this.id = id;
        this.address = address;
        this.lastSeen = System.currentTimeMillis();
    }

    public String getId() {
        return id;
    }

    public String getAddress() {
        return address;
    }

    public long getLastSeen() {
        return lastSeen;
    }

    public void setLastSeen(long lastSeen) {
        this.lastSeen = lastSeen;
    }
}
