package com.branebex.gdtsdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.SystemClock;

/**
 * Registered at run time for ACTION_BATTERY_CHANGED: hands on the level in percent and, while charging, the time
 * still needed to full, estimated from how fast the level has been rising (two hours for a full charge until a
 * level change has been seen).
 */
public class BatteryReceiver extends BroadcastReceiver {
    private static final long DEFAULT_MS_PER_PERCENT = 72 * 1000L;
    private final BatteryListener listener;
    private int lastLevel = -1;
    private long lastLevelTime;
    private long msPerPercent = DEFAULT_MS_PER_PERCENT;

    public BatteryReceiver(BatteryListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            return;
        }
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        int power = scale > 0 ? level * 100 / scale : level;
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        long now = SystemClock.elapsedRealtime();
        if (lastLevel >= 0 && power > lastLevel) {
            msPerPercent = (now - lastLevelTime) / (power - lastLevel);
        }
        if (power != lastLevel) {
            lastLevel = power;
            lastLevelTime = now;
        }
        listener.setPower(power);
        if (status == BatteryManager.BATTERY_STATUS_FULL || power >= 100) {
            listener.setBatteryTime("已充满");
        } else if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
            long minutes = (100 - power) * msPerPercent / 60000;
            listener.setBatteryTime("充满还需" + minutes / 60 + "小时" + minutes % 60 + "分");
        }
    }
}
