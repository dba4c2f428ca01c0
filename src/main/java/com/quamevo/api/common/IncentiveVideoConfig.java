/*
 * Holds the incentive video settings, an icon string and a flag for showing it, and carries them
 * across Android Parcels. The parcel constructor reads icon and then the flag, in the same order
 * that writeToParcel writes them.
 */
package com.quamevo.api.common;

import android.os.Parcel;
import android.os.Parcelable;

public class IncentiveVideoConfig implements Parcelable {

    private String icon;
    private boolean show_icon;
    public static final Creator<IncentiveVideoConfig> CREATOR = new Creator<IncentiveVideoConfig>() {
        @Override
        public IncentiveVideoConfig createFromParcel(Parcel in) {
            return new IncentiveVideoConfig(in);
        }

        @Override
        public IncentiveVideoConfig[] newArray(int size) {
            return new IncentiveVideoConfig[size];
        }
    };

    /**
     * Protected, so a subclass can chain to it; any fields a subclass adds must be read after
     * these two.
     */
    protected IncentiveVideoConfig(Parcel in) {
        icon = in.readString();
        // The flag travels as one byte: writeToParcel stores 1 for true and 0 for false, and any
        // nonzero byte reads back as true.
        show_icon = in.readByte() != 0;
    }

    public IncentiveVideoConfig(String icon, boolean show_icon) {
        this.icon = icon;
        this.show_icon = show_icon;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isShow_icon() {
        return show_icon;
    }

    public void setShow_icon(boolean show_icon) {
        this.show_icon = show_icon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(icon);
        dest.writeByte((byte) (show_icon ? 1 : 0));
    }

    @Override
    public String toString() {
        return "IncentiveVideoConfig{" +
                "icon='" + icon + '\'' +
                ", show_icon=" + show_icon +
                '}';
    }
}
