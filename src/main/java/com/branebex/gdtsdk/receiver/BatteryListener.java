package com.branebex.gdtsdk.receiver;

/**
 * Receives the battery level and the charge-time text from BatteryReceiver.
 */
public interface BatteryListener {
    void setPower(int power);

    void setBatteryTime(String time);
}
