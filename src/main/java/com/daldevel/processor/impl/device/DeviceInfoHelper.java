package com.daldevel.processor.impl.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.daldevel.processor.def.device.NameChangeRegistry;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * This device as peers see it: its name (part of the "FreeShare-" SSID, the model by default),
 * whether it shows itself, and the contact-backup key. Kept in the "device_info" prefs.
 */
public class DeviceInfoHelper implements NameChangeRegistry {
    private static final DeviceInfoHelper INSTANCE = new DeviceInfoHelper();
    private static final Object LOCK = new Object();

    private Context context;
    private final List<NameChangeListener> nameListeners = new CopyOnWriteArrayList<>();

    private DeviceInfoHelper() {
    }

    public static DeviceInfoHelper getInstance() {
        synchronized (LOCK) {
            return INSTANCE;
        }
    }

    public void init(Context context) {
        this.context = context;
    }

    private SharedPreferences getPrefs() {
        return context.getSharedPreferences("device_info", Context.MODE_PRIVATE);
    }

    public String getDeviceName() {
        return getPrefs().getString("name", Build.MODEL);
    }

    public void setName(String name) {
        String old = getDeviceName();
        getPrefs().edit().putString("name", name).apply();
        for (NameChangeListener listener : nameListeners) {
            listener.onNameChanged(old, name);
        }
    }

    public boolean isDisplay() {
        return getPrefs().getBoolean("display", true);
    }

    public void setDisplay(boolean display) {
        getPrefs().edit().putBoolean("display", display).apply();
    }

    public void setBackupKey(String key) {
        getPrefs().edit().putString("backup_key", key).apply();
    }

    public String getBackupKey() {
        return getPrefs().getString("backup_key", null);
    }

    public void setBackupEnabled(boolean enabled) {
        getPrefs().edit().putBoolean("backup_enabled", enabled).apply();
    }

    @Override
    public void addNameListener(NameChangeListener listener) {
        if (!nameListeners.contains(listener)) {
            nameListeners.add(listener);
        }
    }

    @Override
    public void removeNameListener(NameChangeListener listener) {
        nameListeners.remove(listener);
    }
}
