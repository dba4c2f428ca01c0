/*
 * Holds app-wide on/off settings as the bits of one long, stored in the private SharedPreferences
 * file "single_shot_setting" under "setting_value". Every read reloads that long into a new
 * SettingBits, so nothing is cached between calls. updateSetting loads the long, changes one bit,
 * writes the result back with apply, and then tells each listener through the broadcaster.
 * setContext must run before any read or write, because getPrefs uses the stored context;
 * DeviceRegistry.init makes that call.
 */
package com.daldevel.processor;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

public class ConfigManager {

    public interface SettingListener {
        void onSettingChanged(int setting, boolean enable);
    }

    private static final ConfigManager INSTANCE = new ConfigManager();
    private static final Object LOCK = new Object();
    private Context context;
    private List<SettingListener> listeners = new ArrayList<>();

    private SettingListener broadcaster = new SettingListener() {
        @Override
        public void onSettingChanged(int setting, boolean enable) {
            for (SettingListener listener: listeners) {
                listener.onSettingChanged(setting, enable);
            }
        }
    };

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        synchronized (LOCK) {
            return INSTANCE;
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public SharedPreferences getPrefs() {
        return context.getSharedPreferences("single_shot_setting", Context.MODE_PRIVATE);
    }

    public SettingBits loadSettings() {
        // A missing key yields 0, so every bit reads as off until it is first written.
        long v = getPrefs().getLong("setting_value", 0);
        return new SettingBits(v);
    }

    public void updateSetting(int bitPosition, boolean enable) {
        SettingBits settingBits = loadSettings();
        if (enable) {
            settingBits.setBit(bitPosition);
        } else {
            settingBits.clearBit(bitPosition);
        }
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // an isEnabled call made right after already sees the new bit.
        getPrefs().edit().putLong("setting_value", settingBits.getValue()).apply();
        broadcaster.onSettingChanged(bitPosition, enable);
    }

    public boolean isEnabled(int bitPosition) {
        return loadSettings().isBitSet(bitPosition);
    }

    /**
     * Keeps two views of the same flags in step: the BitSet for per-bit access and the long for
     * storage, with each mutator rebuilding value from bits. Example: 37 (binary 100101) gives
     * bits 0, 2 and 5, and setBit(1) then makes value 39.
     */
    private static class SettingBits {
        private BitSet bits = new BitSet();
        private long value;

        public SettingBits(long value) {
            this.bits = toBitSet(value);
            this.value = value;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            SettingBits that = (SettingBits) o;

            return value == that.value;

        }

        @Override
        public int hashCode() {
            return (int) (value ^ (value >>> 32));
        }

        public void setBit(int bitPosition) {
            bits.set(bitPosition, true);
            value = toValue(bits);
        }

        public void clearBit(int bitPosition) {
            bits.set(bitPosition, false);
            value = toValue(bits);
        }

        public boolean isBitSet(int bitPosition) {
            return bits.get(bitPosition);
        }

        public long getValue() {
            return value;
        }

        public static BitSet toBitSet(long value) {
            BitSet bitSet = new BitSet();
            int index = 0;
            // The unsigned shift ends the loop after at most 64 steps, even for a negative value,
            // whose lowest bit still gives a nonzero remainder (-1 % 2 is -1).
            while (value != 0L) {
                if (value % 2L != 0) {
                    bitSet.set(index);
                }
                ++index;
                value = value >>> 1;
            }
            return bitSet;
        }

        public static long toValue(BitSet bitSet) {
            long value = 0;
            for (int i = 0; i < bitSet.length(); ++i) {
                value += bitSet.get(i) ?  1L << i : 0L;
            }
            return value;
        }
    }
}
