/*
 * Lists the coin-wall request types, each with a type string, and lets a constant cross a Parcel
 * as its ordinal followed by that string.
 */
package com.quamevo.api.donuts;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 金币墙类型
 */
enum DNType implements Parcelable {

    /**
     * 加载列表类型
     */
    EXITS("must1"), PENIS("must2"), ENTER("must"), BEAST("must3"), ROGUE("must4"),

    /**
     * 民间精灵广告类型
     */
    DIRTY("turn1"),

    /**
     * 应用安装/卸载/加精/设精状态类型
     */
    SPERM("must_hptj"), OVARY("must_tj"), WHIPS("must_xfctj"), VENTS("must_gdtj"),

    /**
     * 金币墙冲洗类型
     */
    RAPED("must_use");

    String type;

    private DNType(String type) {
        this.type = type;
    }

    public static final Parcelable.Creator<DNType> CREATOR = new Parcelable.Creator<DNType>() {

        @Override
        public DNType createFromParcel(Parcel in) {
            // Finds the constant by ordinal and then overwrites its type with the string from the
            // parcel. Because enum constants are shared singletons, that assignment changes type
            // for every user of the constant in the process. Reordering the constants changes
            // which constant an ordinal maps to.
            final DNType who = DNType.values()[in.readInt()];
            who.type = in.readString();
            return who;
        }

        @Override
        public DNType[] newArray(int size) {
            return new DNType[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ordinal());
        dest.writeString(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
