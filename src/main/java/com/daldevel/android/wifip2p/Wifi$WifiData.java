/*
 * Bundles the Wi-Fi state recorded before sharing starts as a Parcelable: the connected, hotspot
 * and radio flags, the connection info, and three Cnf snapshots.
 */
package com.daldevel.android.wifip2p;

import android.net.wifi.WifiInfo;
import android.os.Parcel;
import android.os.Parcelable;

public final class Wifi$WifiData
  implements Parcelable
{
  public static final Parcelable.Creator CREATOR = new WifiDataCreator();
  public Wifi$Cnf defaultApConfig;
  public Wifi$Cnf apConfig;
  public boolean wifiEnabled;
  public boolean apEnabled;
  public boolean wifiConnected;
  public WifiInfo wifiInfo;
  public Wifi$Cnf resourceConfig;
  
  @Override
  public int describeContents()
  {
    return 0;
  }
  
  @Override
  public void writeToParcel(Parcel parcel, int flag)
  {
	  // The flags go out as one array in the order connected, AP enabled, Wi-Fi enabled. The four
	  // objects that follow are dereferenced, so none of them may be null when this is written.
	  parcel.writeBooleanArray(new boolean[] { this.wifiConnected, this.apEnabled, this.wifiEnabled });
    this.apConfig.writeToParcel(parcel, flag);
    this.wifiInfo.writeToParcel(parcel, flag);
    this.defaultApConfig.writeToParcel(parcel, flag);
    this.resourceConfig.writeToParcel(parcel, flag);
  }
}
