/*
 * Settings screen whose listener adds save and reset callbacks to the permission ones.
 */
package com.daldevel.ui.settings;

import com.daldevel.ui.base.BaseView;
import com.daldevel.ui.base.PermissionListener;

public interface SettingsView extends BaseView {

    interface SettingsListener extends PermissionListener {
        void onSave();
        void onReset();
    }

}
