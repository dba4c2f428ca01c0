/*
 * Holds a copy of the main fields of a platform WifiConfiguration in a form that can be written to
 * a Parcel. Data comes in through the constructor that takes a WifiConfiguration and goes back out
 * through toWifiConfiguration. writeToParcel writes the numbers and strings in a fixed order, then
 * writes each BitSet as a count followed by its set indices. readBitSet reads that BitSet format
 * back. The BitSet fields are assigned by reference, so a Cnf and the configurations it was built
 * from or produced share the same BitSet objects.
 */
package com.daldevel.android.wifip2p;

import android.net.wifi.WifiConfiguration;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.BitSet;

final class Wifi$Cnf
  implements Parcelable
{
  public static final Parcelable.Creator CREATOR = new CnfCreator();
  public String[] wepKeys;
  public String bssid;
  public int networkId;
  public boolean hiddenSsid;
  public BitSet allowedAuthAlgorithms;
  public BitSet allowedProtocols;
  public BitSet allowedKeyManagement;
  public BitSet allowedPairwiseCiphers;
  public BitSet allowedGroupCiphers;
  public String preSharedKey;
  public String ssid;
  public int status;
  public int wepTxKeyIndex;
  
  public Wifi$Cnf()
  {
    // Both conversions loop over wepKeys.length and index the platform's wepKeys array with that
    // count, so this size of 4 sets how many keys are carried.
    this.wepKeys = new String[4];
  }
  
  public Wifi$Cnf(WifiConfiguration src)
  {
    this.ssid = src.SSID;
    this.bssid = src.BSSID;
    this.preSharedKey = src.preSharedKey;
    this.wepKeys = new String[4];
    for (int i = 0; i < this.wepKeys.length; i++) {
      this.wepKeys[i] = src.wepKeys[i];
    }
    this.wepTxKeyIndex = src.wepTxKeyIndex;
    // These are reference assignments, so changing a bit here also changes the source
    // configuration's set.
    this.allowedAuthAlgorithms = src.allowedAuthAlgorithms;
    this.allowedProtocols = src.allowedProtocols;
    this.allowedKeyManagement = src.allowedKeyManagement;
    this.allowedPairwiseCiphers = src.allowedPairwiseCiphers;
    this.allowedGroupCiphers = src.allowedGroupCiphers;
    this.hiddenSsid = src.hiddenSSID;
    this.status = src.status;
    this.networkId = src.networkId;
  }
  
  public WifiConfiguration toWifiConfiguration()
  {
    WifiConfiguration dest = new WifiConfiguration();
    dest.SSID = this.ssid;
    dest.BSSID = this.bssid;
    dest.preSharedKey = this.preSharedKey;
    for (int i = 0; i < this.wepKeys.length; i++) {
      dest.wepKeys[i] = this.wepKeys[i];
    }
    dest.wepTxKeyIndex = this.wepTxKeyIndex;
    dest.allowedAuthAlgorithms = this.allowedAuthAlgorithms;
    dest.allowedProtocols = this.allowedProtocols;
    dest.allowedKeyManagement = this.allowedKeyManagement;
    dest.allowedPairwiseCiphers = this.allowedPairwiseCiphers;
    dest.allowedGroupCiphers = this.allowedGroupCiphers;
    dest.hiddenSSID = this.hiddenSsid;
    dest.status = this.status;
    dest.networkId = this.networkId;
    return dest;
  }

  /**
   * Reads a count, then that many indices, and sets each index that falls in 0..127. An index
   * outside that range is skipped, and logged only in debug. For example, count 3 with indices 0,
   * 200, 5 gives {0, 5}.
   */
  static BitSet readBitSet(Parcel parcel) {
    int num = parcel.readInt();
    BitSet bitSet = new BitSet();
    for (int i = 0; i < num; i++) {
      int index = parcel.readInt();
      if ((index < 0) || (index >= 128)) {
        if (Wifi.debug)
          Log.w("wifip2p", "bad BitSet index=" + index);
      }
      else bitSet.set(index);
    }
    return bitSet;
  }

  // Writes the number of set bits, followed by each set index.
  private static void writeBitSet(Parcel parcel, BitSet bitSet) {
    parcel.writeInt(bitSet.cardinality());
    // Starting at -1 means the first increment searches from bit 0. After index n is written, the
    // next search starts at n+1. For {1, 3} this writes 2, 1, 3.
    int next = -1;
    while (true) {
      next++;
      next = bitSet.nextSetBit(next);
      if (next == -1)
        break;
      parcel.writeInt(next);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flag) {
    if (Wifi.debug) {
      Log.d("wifip2p", "Wifi Cnf writeToParcel");
    }
    // This write order is the Parcel format, so any reader must consume the fields in exactly this
    // sequence.
    parcel.writeInt(this.networkId);
    parcel.writeInt(this.status);
    parcel.writeString(this.ssid);
    parcel.writeString(this.bssid);
    parcel.writeString(this.preSharedKey);
    String[] keys = this.wepKeys;
    int i = keys.length;
    // Writes exactly wepKeys.length strings, which is 4 with either constructor.
    for (int j = 0; j < i; j++) {
      String key = keys[j];
      parcel.writeString(key);
    }
    parcel.writeInt(this.wepTxKeyIndex);
    int k;
    if (this.hiddenSsid)
      k = 1;
    else
      k = 0;
    // The boolean is written as an int, 1 or 0.
    parcel.writeInt(k);
    // The BitSets are written in a different order from their field declarations: key management,
    // protocols, auth algorithms, pairwise ciphers, then group ciphers.
    writeBitSet(parcel, this.allowedKeyManagement);
    writeBitSet(parcel, this.allowedProtocols);
    writeBitSet(parcel, this.allowedAuthAlgorithms);
    writeBitSet(parcel, this.allowedPairwiseCiphers);
    writeBitSet(parcel, this.allowedGroupCiphers);
  }
}
