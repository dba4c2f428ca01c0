package com.daldevel.android.wifip2p;

/**
 * The user's name and avatar, and the id that makes this device's SSIDs unique.
 */
public class UserProfile {

    public String id;
    public String name;
    public int avatarIndex;
}
