/*
 * Switches the device between hotspot mode and client Wi-Fi mode for sharing, using a single
 * instance bound to a Context. setUpConfiguration records the original radio state in savedState.
 * enableWifiAp and enableWifi change mode, joinHotspot with doJoin and doCallback connects to a
 * peer hotspot and reports its gateway IP, and tearDownConfiguration with ensureTearDown puts the
 * recorded state back. Platform events arrive through onWifiStateChanged, onWifiApStateChanged and
 * onNetworkChanged, which re-run the ensure and callback steps; delayed retries are posted on the
 * shared handler, and observers are notified after changes. setContext must come before any call
 * that reaches a system service, and setUpConfiguration must come before the mode switches or
 * joinHotspot.
 */
package com.daldevel.android.wifip2p;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import com.daldevel.android.wifishare.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class Wifi {
	/**
	 * Controls every log call and warning in this class.
	 */
	static boolean debug = false;
	private static void log(String s) {
		Log.d("wifip2p", s);
	}
	  
	/**
	 * One handler shared by all instances; every delayed retry and follow-up runnable is posted
	 * here.
	 */
	static final Handler handler = new CallbackHandler();
	  
	static final Wifi instance = new Wifi();
	public static Wifi getInstance() {
		return instance;
	}
  
	private Wifi() {
	}
  
	/**
	 * Already formatted by ShareUtils; it replaces the SSID only on the resource path of
	 * enableWifiAp.
	 */
	private String customSsid;
  
	private Context context;
  
	/**
	 * Elapsed-realtime stamp of the last background network check; refreshNetworkInfo uses it to
	 * start at most one check per second.
	 */
	private long lastNetworkCheck = 0L;
  
	/**
	 * Counts delayed rechecks since the last mode switch; nextScanDelay uses it to choose a
	 * shorter or longer delay.
	 */
	private final AtomicInteger scanCount = new AtomicInteger();

	/**
	 * Snapshot of the original state. setSavedState replaces null with an empty WifiData, so this
	 * field itself is never null.
	 */
	private Wifi$WifiData savedState = new Wifi$WifiData();
	private final DataSetObservable observers = new DataSetObservable();

	/**
	 * Holds HotspotInfo entries for scanned SSIDs that ShareUtils recognises, with duplicates
	 * removed in scanWifi.
	 */
	private final List scanResults = new ArrayList();

	/**
	 * The mode that was requested. ensureEnabled keeps re-enabling whichever radio this names.
	 */
	private WifiMode state = WifiMode.DEFAULT;
	HotspotInfo hotspot;
	private HotspotCallback callback;
	/**
	 * Stays DOING while restoration is pending. ensureTearDown acts only in that state and gives
	 * up after two minutes.
	 */
	private TearDownState tearDownState = TearDownState.DEFAULT;
	private long tearDownStartTime;
	/**
	 * The configuration the hotspot is started with; getSsid reads it, so it is null until
	 * setUpConfiguration runs.
	 */
	WifiConfiguration apConfiguration;
	boolean slowStart;
  
	public WifiMode getState() {
		return state;
	}
  
	public void registerObserver(DataSetObserver observer) {
		// DataSetObservable throws IllegalStateException for a duplicate or unknown observer; that
		// case is swallowed and logged only in debug.
		try {
			this.observers.registerObserver(observer);
		} catch (IllegalStateException e) {
			if (debug)
				Log.w("wifip2p", e);
		}
	}
  
	public void unregisterObserver(DataSetObserver observer) {
		try {
			this.observers.unregisterObserver(observer);
		} catch (IllegalStateException e) {
			if (debug)
				Log.w("wifip2p", e);
		}
	}
  
	public void setCustomSsid(String customSsid) {
		this.customSsid = ShareUtils.formatSsid(customSsid);
	}
  
	public String getCustomSsid() {
		return this.customSsid;
	}
  
	final void notifyObservers() {
		this.observers.notifyChanged();
	}
  
	public synchronized Wifi setContext(Context context) {
		this.context = context;
		return this;
	}
  
	private synchronized Context getContext() {
		// Throws if setContext has never been called; it is synchronized together with setContext.
		if (this.context == null)
			throw new IllegalStateException("invoke setContext first");
		return this.context;
	}
  
	static final boolean isWifiApProfileSupported() {
		boolean result = false;
		try {
			// Detects support by reflection. Any exception, such as the field being absent, gives
			// false.
			Field f = WifiConfiguration.class
					.getDeclaredField("mWifiApProfile");
			result = f != null;
		} catch (Exception e) {
			result = false;
		}
		return result;
	}
  
	public Wifi setUpConfiguration() {
		this.savedState.wifiConnected = isWifiConnected();
		WifiManagerWrapper wm = getWifiManager();
		this.savedState.apEnabled = wm.isWifiApEnabled();
		this.savedState.wifiEnabled = wm.isWifiEnabled();
		this.savedState.wifiInfo = wm.getConnectionInfo();
		WifiConfiguration wc = null;
		// getWifiApConfiguration may not exist on the platform. In that case wc stays null, and
		// copyConfiguration turns null into a configuration with an empty SSID.
		try {
			wc = wm.getWifiApConfiguration();
		} catch (NoSuchMethodError e) {
		}
		this.savedState.apConfig = new Wifi$Cnf(copyConfiguration(wc));
		// The default hotspot has an SSID built from the device name and a fixed passphrase, so it
		// gets PSK key management. The resource hotspot passes a null password, so it is open.
		this.savedState.defaultApConfig = new Wifi$Cnf(buildConfiguration(
				ShareUtils.buildSsid(ShareUtils.getDeviceName(this.context)), "12345678"));
		this.savedState.resourceConfig = new Wifi$Cnf(buildConfiguration(
				getContext().getString(R.string.ssid), null));
		// Starting from the default config means getSsid works before any mode switch.
		this.apConfiguration = this.savedState.defaultApConfig
				.toWifiConfiguration();
		if (debug)
			log("setUpConfiguration: mOriginalWifiConnected="
					+ this.savedState.wifiConnected
					+ " mOriginalWifiEnabled="
					+ this.savedState.wifiEnabled
					+ " mOriginalWifiApEnabled="
					+ this.savedState.apEnabled
					+ " mOriginalWifiInfo.ssid="
					+ (this.savedState.wifiInfo != null ? this.savedState.wifiInfo
							.getSSID() : null)
					+ " mOriginalWifiApConfig.ssid="
					+ this.savedState.apConfig.ssid);
		return this;
	}

	public Wifi$WifiData getSavedState() {
		return this.savedState;
	}

	public void setSavedState(Wifi$WifiData savedState) {
		this.savedState = (savedState == null ? new Wifi$WifiData() : savedState);
	}
  
	public boolean isWifiConnected() {
		ConnectivityManager cm = getConnectivityManager();
		// Network type 1 is ConnectivityManager.TYPE_WIFI.
		NetworkInfo ni = cm.getNetworkInfo(1);
		if (debug)
			log("ni = " + ni);
		return (ni != null) && (ni.isConnected());
	}
  
	public Wifi tearDownConfiguration() {
		// There is nothing to undo when no mode was entered and no earlier teardown is still
		// pending.
		if ((this.state == WifiMode.DEFAULT)
				&& (this.tearDownState == TearDownState.DEFAULT)) {
			if (debug)
				log("tearDownConfiguration: no need tear down");
		} else {
			this.state = WifiMode.DEFAULT;
			this.tearDownState = TearDownState.DOING;
			this.tearDownStartTime = SystemClock.elapsedRealtime();
			this.hotspot = null;
			// Resources held by a pending join callback are added back to the FileSelection
			// singleton before the callback is dropped.
			if (this.callback != null) {
				List saved = this.callback.getResources();
				if (saved != null) {
					Iterator iterator = saved.iterator();
					while (iterator.hasNext()) {
						CartEntry resource = (CartEntry) iterator
								.next();
						FileSelection.getInstance().add(resource);
					}
				}
			}
			this.callback = null;
			// Makes one restore attempt at once, then posts a follow-up after 6 seconds; later
			// broadcasts also call ensureTearDown.
			ensureTearDown();
			handler.postDelayed(new TearDownRunnable(this), 6000L);
		}
		return this;
	}

	final void ensureTearDown() {
		if (debug)
			log("ensureTearDown: mTearDownState=" + this.tearDownState);
		if ((this.tearDownState != TearDownState.DOING)
				|| (this.savedState == null))
			return;
		// 120000 ms is two minutes. Once that has passed, the state goes back to DEFAULT without
		// completing the restore.
		if (SystemClock.elapsedRealtime() - this.tearDownStartTime > 120000L) {
			this.tearDownState = TearDownState.DEFAULT;
			if (debug)
				log("ensureTearDown: tear down timeout");
		} else {
			WifiManagerWrapper wm = getWifiManager();
			// Null SSIDs and missing objects are turned into "" so the equals checks below cannot
			// throw, and absent values compare as equal.
			String oApSsid = this.savedState.apConfig == null ? ""
					: this.savedState.apConfig.ssid;
			if (oApSsid == null)
				oApSsid = "";
			String curApSsid = "";
			try {
				curApSsid = wm.getWifiApConfiguration() == null ? ""
						: wm.getWifiApConfiguration().SSID;
			} catch (NoSuchMethodError e) {
			}
			if (curApSsid == null) {
				curApSsid = "";
			}
			String oSsid = this.savedState.wifiInfo == null ? ""
					: this.savedState.wifiInfo.getSSID();
			if (oSsid == null) {
				oSsid = "";
			}
			String curSsid = wm.getConnectionInfo() == null ? ""
					: wm.getConnectionInfo().getSSID();
			if (curSsid == null) {
				curSsid = "";
			}
			int oNetId = this.savedState.wifiInfo == null ? -1
					: this.savedState.wifiInfo.getNetworkId();
			int curNetId = wm.getConnectionInfo() == null ? -1
					: wm.getConnectionInfo().getNetworkId();
			if (debug) {
				log("ensureTearDown: mOriginalWifiConnected="
						+ this.savedState.wifiConnected
						+ " currentWifiConnected="
						+ isWifiConnected()
						+ " mOriginalWifiEnabled="
						+ this.savedState.wifiEnabled
						+ " wm.isWifiEnabled="
						+ wm.isWifiEnabled()
						+ " mOriginalWifiApEnabled="
						+ this.savedState.apEnabled
						+ " wm.isWifiApEnabled="
						+ wm.isWifiApEnabled()
						+ " mOriginalWifiApConfig.ssid="
						+ oApSsid
						+ " currWifiApConfig.ssid="
						+ curApSsid
						+ " mOriginalWifiInfo.ssid="
						+ oSsid
						+ " currWifiInfo.ssid="
						+ curSsid
						+ " mOriginalWifiInfo.netId="
						+ oNetId
						+ " currWifiInfo.netId="
						+ curNetId);
			}
			// Removes every saved network whose SSID ShareUtils.parseSsid recognises, then saves
			// the list.
			List cnfs = wm.getConfiguredNetworks();
			if (cnfs != null) {
				for (Object obj : cnfs)
					if ((ShareUtils.parseSsid(((WifiConfiguration) obj).SSID) != null)) {
						int id = ((WifiConfiguration) obj).networkId;
						wm.removeNetwork(id);
					}
				wm.saveConfiguration();
			}
			// The hotspot is switched off unless it was on originally.
			if (!this.savedState.apEnabled)
				try {
					wm.setWifiApEnabled(this.apConfiguration, false);
				} catch (NoSuchMethodError e) {
				} catch (RuntimeException e) {
				}
			// The original hotspot configuration is written back only when the SSID has changed.
			if (!oApSsid.equals(curApSsid)) {
				try {
					wm.setWifiApConfiguration(this.savedState.apConfig
							.toWifiConfiguration());
				} catch (NoSuchMethodError e) {
				} catch (RuntimeException e) {
				}
			}
			if (this.savedState.wifiEnabled != wm.isWifiEnabled())
				try {
					wm.setWifiEnabled(this.savedState.wifiEnabled);
				} catch (SecurityException e) {
				}
			// If the device was originally a connected client, the hotspot is forced off, the
			// saved network id is re-enabled without disabling others, and it reconnects.
			// Otherwise, if the hotspot was originally on, it is restarted with the original
			// config.
			if (this.savedState.wifiConnected) {
				try {
					wm.setWifiApEnabled(
							this.savedState.apConfig
									.toWifiConfiguration(), false);
				} catch (Throwable t) {
					if (debug)
						Log.w("wifip2p", t);
				}
				wm.enableNetwork(oNetId, false);
				wm.reconnect();
			} else if ((this.savedState.apEnabled)
					&& (this.savedState.apConfig != null)) {
				try {
					wm.setWifiApEnabled(
							this.savedState.apConfig
									.toWifiConfiguration(), true);
				} catch (Throwable t) {
					if (debug)
						Log.w("wifip2p", t);
				}
			}
			// The teardown counts as done only when all three flags match the snapshot; otherwise
			// it stays DOING and the next call tries again.
			boolean isDone = (this.savedState.wifiEnabled == wm.isWifiEnabled())
					&& (this.savedState.apEnabled == wm.isWifiApEnabled())
					&& (this.savedState.wifiConnected == isWifiConnected());
			if (isDone) {
				this.tearDownState = TearDownState.DEFAULT;
				if (debug)
					log("ensureTearDown: mTearDownState="
							+ this.tearDownState);
			}
		}
	}

	public boolean isApEnabled() {
		return getWifiManager().isWifiApEnabled();
	}
  
	public boolean isWifiEnabled() {
		return getWifiManager().isWifiEnabled();
	}
  
	public void startWifiAp() {
		enableWifiAp(true);
	}

	/**
	 * showProgress true uses the default config with the device-name SSID. false uses the resource
	 * config, with customSsid replacing the SSID when it is set. Resetting tearDownState first
	 * cancels any pending restore, even when already in AP mode.
	 */
	public void enableWifiAp(boolean showProgress) {
		if (debug)
			log("enableWifiAp: begin");
		this.tearDownState = TearDownState.DEFAULT;
		if (this.state == WifiMode.AP) {
			return;
		}
		if (showProgress) {
			this.apConfiguration = this.savedState.defaultApConfig.toWifiConfiguration();
			this.apConfiguration.SSID = ShareUtils
					.buildSsid(ShareUtils.getDeviceName(this.context));
		} else {
			this.apConfiguration = this.savedState.resourceConfig.toWifiConfiguration();
			if (this.customSsid != null)
				this.apConfiguration.SSID = this.customSsid;
		}
		// apConfig is null only when savedState did not come from setUpConfiguration.
		if (this.savedState.apConfig == null) {
			throw new IllegalStateException("invoke setUpConfiguration first");
		}
		// Client Wi-Fi is turned off before the hotspot is started.
		disableWifi();
		this.state = WifiMode.AP;
		this.scanResults.clear();
		resetScanCount();
		WifiManagerWrapper wm = getWifiManager();
		try {
			String curApSsid = wm.getWifiApConfiguration() == null ? ""
					: wm.getWifiApConfiguration().SSID;
			// When the stored hotspot SSID differs, the hotspot is first disabled with the new
			// config and then enabled.
			if (!this.apConfiguration.SSID.equals(curApSsid)) {
				wm.setWifiApEnabled(this.apConfiguration, false);
			}
			wm.setWifiApEnabled(this.apConfiguration, true);
		} catch (NoSuchMethodError e) {
		}
		Application.getInstance().updateNetworkAddress();
		this.notifyObservers();
		handler.postDelayed(new ApStartRunnable(this), 3000L);
		if (debug)
			log("enableWifiAp: end");
	}

	/**
	 * If the first disable reports false, it waits 55 ms and tries again. One more disable is
	 * always sent afterwards, so this makes two or three calls in total.
	 */
	final void disableWifiAp() {
		WifiManagerWrapper wm = getWifiManager();
		if (wm.isWifiApEnabled())
			try {
				if (!wm.setWifiApEnabled(this.savedState.apConfig.toWifiConfiguration(),
						false)) {
					try {
						Thread.sleep(55L);
					} catch (InterruptedException e) {
					}
					wm.setWifiApEnabled(this.savedState.apConfig
							.toWifiConfiguration(), false);
				}
				wm.setWifiApEnabled(this.savedState.apConfig
						.toWifiConfiguration(), false);
			} catch (NoSuchMethodError e) {
				if (debug)
					Log.w("wifip2p", e);
			}
	}
  
	/**
	 * Mirrors enableWifiAp for client mode. The hotspot is turned off first, and a scan is started
	 * whether or not the radio was already on.
	 */
	public void enableWifi() {
		this.tearDownState = TearDownState.DEFAULT;
		if (this.state == WifiMode.WIFI) {
			return;
		}
		if (this.savedState.apConfig == null) {
			throw new IllegalStateException("invoke setUpConfiguration first");
		}
		disableWifiAp();
		this.state = WifiMode.WIFI;
		this.scanResults.clear();
		this.notifyObservers();
		resetScanCount();
		WifiManagerWrapper wm = getWifiManager();
		if (wm.isWifiEnabled()) {
			wm.startScan();
		} else {
			wm.setWifiEnabled(true);
			wm.startScan();
		}
	}
  
	final void disableWifi() {
		WifiManagerWrapper wm = getWifiManager();
		if (wm.isWifiEnabled())
			wm.setWifiEnabled(false);
	}
	
	/**
	 * Stores the target and the callback, tries to join, then checks at once whether the callback
	 * can already fire.
	 */
	public void joinHotspot(HotspotInfo hotspot, HotspotCallback callback) {
		if (this.savedState.apConfig == null) {
			throw new IllegalStateException("invoke setUpConfiguration first");
		}
		this.hotspot = hotspot;
		this.callback = callback;
		doJoin(this.hotspot);
		doCallback();
	}
	
	/**
	 * If Wi-Fi is off, this only turns it on; onWifiStateChanged calls doJoin again once it
	 * reports ENABLED. Otherwise it reuses a saved network for the SSID, or adds a quoted one. If
	 * adding fails, it turns Wi-Fi off, adds again, and turns Wi-Fi back on.
	 */
	private void doJoin(HotspotInfo hotspot) {
		if (hotspot == null)
			return;
		WifiManagerWrapper wm = getWifiManager();
		if (!wm.isWifiEnabled()) {
			wm.setWifiEnabled(true);
		} else if (!isJoined(hotspot.ssid)) {
			int netId;
			WifiConfiguration cnf = findWifiConfiguration(hotspot);
			if ((cnf != null) && (-1 != cnf.networkId)) {
				netId = cnf.networkId;
				wm.enableNetwork(netId, true);
			} else {
				cnf = buildQuotedConfiguration(hotspot.ssid, "12345678");
				netId = wm.addNetwork(cnf);
				if (-1 != netId) {
					wm.enableNetwork(netId, true);
				} else {
					if (debug)
						log("doJoin: wm.addNetwork(cnf) netId = -1, retry");
					wm.setWifiEnabled(false);
					netId = wm.addNetwork(cnf);
					if (-1 != netId) {
						if (debug)
							log("doJoin: disable wifi and wm.addNetwork(cnf)  netId = "
									+ netId);
						wm.setWifiEnabled(true);
						wm.enableNetwork(netId, true);
					} else if (debug) {
						log("doJoin: disable wifi and wm.addNetwork(cnf) netId = -1, give up");
					}
				}
			}
			wm.reconnect();
		}
	}
	private boolean isJoined(String ssid) {
		WifiManagerWrapper wm = getWifiManager();
		WifiInfo wi = wm.getConnectionInfo();
		if (wi == null) {
			return false;
		}
		String curSsid = wi.getSSID();
		if (curSsid == null) {
			return false;
		}
		// Strips one character from each end when the SSID starts with a quote, so "\"abc\""
		// becomes abc.
		if (curSsid.startsWith("\"")) {
			curSsid = curSsid.substring(1, curSsid.length() - 1);
		}
		return curSsid.equals(ssid);
	}
  
	/**
	 * Fires only after the device has joined the target SSID, Wi-Fi is connected, and DHCP has
	 * given a gateway in an accepted range. A failed join or a disconnect posts a retry after 3
	 * seconds.
	 */
	final void doCallback() {
		if ((this.hotspot == null) || (this.callback == null)) {
			if (debug)
				log("doCallback: no mHotspot or no mCallback");
			return;
		}
		if (!isJoined(this.hotspot.ssid)) {
			doJoin(this.hotspot);
			handler.postDelayed(new JoinRetryRunnable(this), 3000L);
			if (debug) {
				Log.i("wifip2p", "expect SSID=" + this.hotspot.ssid
						+ " but not joined, so joinning and return");
			}
			return;
		}
		WifiManagerWrapper wm = getWifiManager();
		if (!isWifiConnected()) {
			if (debug)
				log("doCallback: WIFI disconnected");
			handler.postDelayed(new CallbackRetryRunnable(this), 3000L);
			return;
		}
		DhcpInfo di = wm.getDhcpInfo();
		// A zero gateway means no lease yet. No retry is posted here; a later onNetworkChanged
		// calls doCallback again.
		if ((di == null) || (di.gateway == 0)) {
			if (debug)
				log("doCallback: no DhcpInfo, return");
			return;
		}
		String ip = ShareUtils.intToIp(di.gateway);
		if ((!ip.startsWith("192.168.43"))
				&& (!ip.startsWith("192.168.42"))
				&& (!ip.startsWith("192.168.1.1"))) {
			if (debug) {
				log("doCallback: unexpected gateway ip=" + ip + ", return");
			}
			return;
		}

		if (debug) {
			log("doCallback: gateway ip=" + ip);
		}
		HotspotCallback cb = this.callback;
		// The callback is cleared before onJoined, so it fires once per joinHotspot.
		this.callback = null;
		cb.onJoined(ip);
	}

	/**
	 * Returns the first saved network whose SSID, with quotes stripped, equals the hotspot SSID,
	 * or null.
	 */
	private WifiConfiguration findWifiConfiguration(HotspotInfo hotspot) {
		List cnfs = getWifiManager().getConfiguredNetworks();
		if (cnfs != null) {
			for (Object obj : cnfs) {
				WifiConfiguration cnf = (WifiConfiguration) obj;
				String curSsid = cnf.SSID;
				if (curSsid.startsWith("\"")) {
					curSsid = curSsid.substring(1, curSsid.length() - 1);
				}
				if (debug) {
					log("findWifiConfiguration wc.SSID=" + curSsid
							+ " hotspot.ssid=" + hotspot.ssid);
				}
				if (curSsid.equals(hotspot.ssid)) {
					return cnf;
				}
			}
		}
		return null;
	}
  
	public List getScanResults() {
		return this.scanResults;
	}
  
	public int getWifiState() {
		return getWifiManager().getWifiApState();
	}
  
	private ConnectivityManager getConnectivityManager() {
		return (ConnectivityManager) getContext().getSystemService(
				"connectivity");
	}

	final WifiManagerWrapper getWifiManager() {
		Context context = getContext();
		return new WifiManagerWrapper(
				(WifiManager) context.getSystemService("wifi"));
	}
  
	/**
	 * A null source gives a fresh configuration with an empty SSID. Otherwise only the listed
	 * fields are copied, and the BitSets are copied by reference.
	 */
	private WifiConfiguration copyConfiguration(WifiConfiguration src) {
		WifiConfiguration dest = new WifiConfiguration();
		if (src == null)
			dest.SSID = "";
		else {
			dest.SSID = src.SSID;
			dest.BSSID = src.BSSID;
			dest.preSharedKey = src.preSharedKey;
			dest.allowedAuthAlgorithms = src.allowedAuthAlgorithms;
			dest.allowedProtocols = src.allowedProtocols;
			dest.allowedKeyManagement = src.allowedKeyManagement;
			dest.allowedPairwiseCiphers = src.allowedPairwiseCiphers;
			dest.allowedGroupCiphers = src.allowedGroupCiphers;
			dest.hiddenSSID = src.hiddenSSID;
			dest.status = src.status;
			dest.networkId = src.networkId;
			dest.priority = src.priority;
		}
		return dest;
	}
  
	/**
	 * Starts from the current hotspot configuration object when one is available and changes it in
	 * place, so fields not set here keep their platform values.
	 */
	private WifiConfiguration buildConfiguration(String ssid,
	      String password) {
	    WifiConfiguration cnf = null;
	    WifiManagerWrapper wm = getWifiManager();
	    try {
			cnf = wm.getWifiApConfiguration();
		} catch (NoSuchMethodError e) {
		}
	    if (cnf == null) {
	    	cnf = new WifiConfiguration();
	    }
	    cnf.SSID = ssid;
	    cnf.BSSID = null;
	    cnf.preSharedKey = password;
	    cnf.allowedAuthAlgorithms.clear();
	    // Index meanings follow WifiConfiguration: auth OPEN; protocols WPA and RSN; key
	    // management WPA_PSK with a password or NONE without; pairwise TKIP and CCMP; group TKIP
	    // and CCMP; status ENABLED.
	    cnf.allowedAuthAlgorithms.set(0);
	    cnf.allowedProtocols.clear();
	    cnf.allowedProtocols.set(0);
	    cnf.allowedProtocols.set(1);
	    cnf.allowedKeyManagement.clear();
	    if (password != null)
	      cnf.allowedKeyManagement.set(1);
	    else {
	      cnf.allowedKeyManagement.set(0);
	    }
	    cnf.allowedPairwiseCiphers.clear();
	    cnf.allowedPairwiseCiphers.set(1);
	    cnf.allowedPairwiseCiphers.set(2);
	    cnf.allowedGroupCiphers.clear();
	    cnf.allowedGroupCiphers.set(2);
	    cnf.allowedGroupCiphers.set(3);
	    cnf.hiddenSSID = false;
	    cnf.status = 2;
	    return cnf;
	}
  
	/**
	 * Client-side configurations need the SSID and passphrase wrapped in quotes. Key management
	 * still follows whether the raw password was null.
	 */
	private WifiConfiguration buildQuotedConfiguration(String ssid,
			String password) {
		WifiConfiguration cnf = new WifiConfiguration();
		cnf.SSID = ("\"" + ssid + "\"");
		cnf.BSSID = null;
		cnf.preSharedKey = ("\"" + password + "\"");
		cnf.allowedAuthAlgorithms.clear();
		cnf.allowedAuthAlgorithms.set(0);
		cnf.allowedProtocols.clear();
		cnf.allowedProtocols.set(0);
		cnf.allowedProtocols.set(1);
		cnf.allowedKeyManagement.clear();
		if (password != null)
			cnf.allowedKeyManagement.set(1);
		else {
			cnf.allowedKeyManagement.set(0);
		}
		cnf.allowedPairwiseCiphers.clear();
		cnf.allowedPairwiseCiphers.set(1);
		cnf.allowedPairwiseCiphers.set(2);
		cnf.allowedGroupCiphers.clear();
		cnf.allowedGroupCiphers.set(2);
		cnf.allowedGroupCiphers.set(3);
		cnf.hiddenSSID = false;
		cnf.status = 2;
		return cnf;
	}

	/**
	 * Returns early if interrupted, logging only in debug.
	 */
	private void sleepQuietly(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			if (debug) {
				Log.w("wifip2p", e);
			}
		}
	}
  
	public String getSsid() {
		return this.apConfiguration.SSID;
	}
	
	/**
	 * Gives 2000 ms while there are no results and fewer than 30 rechecks, and 5000 ms otherwise.
	 * For example, the 1st call (count 1) gives 2000 ms and the 30th call (count 30) gives 5000
	 * ms.
	 */
	private long nextScanDelay() {
	    this.scanCount.incrementAndGet();
	    return (this.scanResults.size() == 0)
	        && (this.scanCount.get() < 30) ? 2000L
	        : 5000L;
	}
	
	public void onWifiApStateChanged(final int state) {
		if (debug)
			log("wifiApStateChanged state=" + state);
		// 13: AP enabled, 11: AP disabled
		if ((13 == state)
				|| (11 == state)) {
			if (debug) {
				Log.d("wifip2p",
						"onWifiApStateChanged: Application.getInstance().networkChanged()");
			}
			// Only the enabled and disabled states post the follow-up after 1.5 seconds. Every
			// state change still runs the ensure steps and notifies observers.
			handler.postDelayed(new ApStateRunnable(this), 1500L);
		}
		ensureEnabled();
		ensureTearDown();
		notifyObservers();
	}
  
	/**
	 * state here is the mode field. Each missing radio triggers a retry posted with nextScanDelay,
	 * so repeated failures back off from 2 to 5 seconds.
	 */
	final void ensureEnabled() {
		final WifiManagerWrapper wm = getWifiManager();
		int ws = wm.getWifiApState();
		// 12: AP enabling, 13: AP enabled
		if ((state == WifiMode.AP)
				&& (12 != ws)
				&& (13 != ws)) {
			if (debug)
				log("***ensureEnable Wifi AP!");

			handler.postDelayed(new EnsureApRunnable(this), nextScanDelay());
		}
		checkWifiApState();

		int wifi = wm.getWifiState();
		if ((state == WifiMode.WIFI) && (WifiManager.WIFI_STATE_ENABLING != wifi)
				&& (WifiManager.WIFI_STATE_ENABLED != wifi)) {
			if (debug)
				log("###ensureEnable Wifi!");

			handler.postDelayed(new EnsureWifiRunnable(this), nextScanDelay());
		}
	}
  
	/**
	 * Once the hotspot is up in AP mode, this starts a network check and posts a follow-up after 1
	 * second, or after 3 seconds when slowStart is set.
	 */
	final void checkWifiApState() {
		WifiManagerWrapper wm = getWifiManager();
		int ws = wm.getWifiApState();
		if ((this.state == WifiMode.AP)
				&& (13 == ws)) {
			refreshNetworkInfo();
			handler.postDelayed(new ApStopRunnable(this),
					this.slowStart ? 3000 : 1000);
		}
	}

	private void refreshNetworkInfo() {
		long now = SystemClock.elapsedRealtime();
		// Calls within 1000 ms of the previous check are dropped.
		if (now - this.lastNetworkCheck < 1000L)
			return;

		this.lastNetworkCheck = now;
		new Thread(new NetworkCheckRunnable(this)).start();
	}
  
	public boolean isSlowStart() {
		return this.slowStart;
	}

	public void onWifiStateChanged(int state) {
		if (debug)
			log("onWifiStateChanged state=" + state);
		// Only the settled ENABLED and DISABLED states post the follow-up. ENABLED also rescans
		// and resumes a pending join.
		if ((WifiManager.WIFI_STATE_ENABLED == state)
				|| (WifiManager.WIFI_STATE_DISABLED == state)) {
			if (WifiManager.WIFI_STATE_ENABLED == state) {
				getWifiManager().startScan();
				doJoin(this.hotspot);
				doCallback();
			}
			if (debug) {
				Log.d("wifip2p",
						"onWifiStateChanged: Application.getInstance().networkChanged()");
			}
			handler.postDelayed(new WifiStateRunnable(this), 1000L);
		}
		ensureEnabled();
		ensureTearDown();
		notifyObservers();
	}

	/**
	 * A null scan result leaves the previous list in place and does not reschedule. Otherwise the
	 * list is rebuilt, with duplicates removed using HotspotInfo equality, and the next scan is
	 * posted.
	 */
	public void scanWifi() {
		WifiManagerWrapper wm = getWifiManager();
		List scanResults = wm.getScanResults();
		if (scanResults == null) {
			return;
		}
		this.scanResults.clear();
		for (Object obj : scanResults) {
			ScanResult sr = (ScanResult) obj;
			if (ShareUtils.parseSsid(sr.SSID) != null) {
				HotspotInfo hotspot = new HotspotInfo(sr.SSID);
				if (this.scanResults.indexOf(hotspot) == -1)
					this.scanResults.add(hotspot);
			}
		}
		handler.postDelayed(new ScanRunnable(this), nextScanDelay());
		notifyObservers();
	}

	/**
	 * Keeps the required order: restore the requested radio, try the join callback, continue any
	 * teardown, then notify observers.
	 */
	public void onNetworkChanged() {
		ensureEnabled();
		doCallback();
		ensureTearDown();
		notifyObservers();
	}

	private void resetScanCount() {
		this.scanCount.set(0);
	}
}
