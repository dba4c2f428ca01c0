package com.daldevel.android.wifip2p;

import android.net.wifi.WifiInfo;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a Wifi$WifiData in the order Wifi$WifiData.writeToParcel writes it.
 */
class WifiDataCreator implements Parcelable.Creator {

    @Override
    public Wifi$WifiData createFromParcel(Parcel parcel) {
        Wifi$WifiData data = new Wifi$WifiData();
        boolean[] flags = new boolean[3];
        parcel.readBooleanArray(flags);
        data.wifiConnected = flags[0];
        data.apEnabled = flags[1];
        data.wifiEnabled = flags[2];
        data.apConfig = (Wifi$Cnf) Wifi$Cnf.CREATOR.createFromParcel(parcel);
        data.wifiInfo = WifiInfo.CREATOR.createFromParcel(parcel);
        data.defaultApConfig = (Wifi$Cnf) Wifi$Cnf.CREATOR.createFromParcel(parcel);
        data.resourceConfig = (Wifi$Cnf) Wifi$Cnf.CREATOR.createFromParcel(parcel);
        return data;
    }

    @Override
    public Wifi$WifiData[] newArray(int size) {
        return new Wifi$WifiData[size];
    }
}
