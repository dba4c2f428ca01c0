package com.daldevel.android.wifip2p;

/**
 * A peer's hotspot, known by its SSID.
 */
public class HotspotInfo {

    public final String ssid;

    public HotspotInfo(String ssid) {
        this.ssid = ssid;
    }

    /** The peer's name as carried in the SSID. */
    public String getName() {
        String name = ShareUtils.parseSsid(ssid);
        return name == null ? ssid : name;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof HotspotInfo))
            return false;
        String other = ((HotspotInfo) o).ssid;
        return ssid == null ? other == null : ssid.equals(other);
    }

    @Override
    public int hashCode() {
        return ssid == null ? 0 : ssid.hashCode();
    }

    @Override
    public String toString() {
        return getName();
    }
}
