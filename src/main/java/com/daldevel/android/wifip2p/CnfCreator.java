package com.daldevel.android.wifip2p;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a Wifi$Cnf in the order Wifi$Cnf.writeToParcel writes it.
 */
class CnfCreator implements Parcelable.Creator {

    @Override
    public Wifi$Cnf createFromParcel(Parcel parcel) {
        Wifi$Cnf cnf = new Wifi$Cnf();
        cnf.networkId = parcel.readInt();
        cnf.status = parcel.readInt();
        cnf.ssid = parcel.readString();
        cnf.bssid = parcel.readString();
        cnf.preSharedKey = parcel.readString();
        for (int i = 0; i < cnf.wepKeys.length; i++)
            cnf.wepKeys[i] = parcel.readString();
        cnf.wepTxKeyIndex = parcel.readInt();
        cnf.hiddenSsid = parcel.readInt() == 1;
        cnf.allowedKeyManagement = Wifi$Cnf.readBitSet(parcel);
        cnf.allowedProtocols = Wifi$Cnf.readBitSet(parcel);
        cnf.allowedAuthAlgorithms = Wifi$Cnf.readBitSet(parcel);
        cnf.allowedPairwiseCiphers = Wifi$Cnf.readBitSet(parcel);
        cnf.allowedGroupCiphers = Wifi$Cnf.readBitSet(parcel);
        return cnf;
    }

    @Override
    public Wifi$Cnf[] newArray(int size) {
        return new Wifi$Cnf[size];
    }
}
