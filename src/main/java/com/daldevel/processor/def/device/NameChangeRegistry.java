package com.daldevel.processor.def.device;

/**
 * Where listeners for device name changes register.
 */
public interface NameChangeRegistry {

    interface NameChangeListener {
        void onNameChanged(String old, String n);
    }

    void addNameListener(NameChangeListener listener);

    void removeNameListener(NameChangeListener listener);
}
