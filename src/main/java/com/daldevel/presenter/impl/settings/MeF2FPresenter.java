package com.daldevel.presenter.impl.settings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.daldevel.presenter.contract.settings.SettingsContract;
import com.daldevel.presenter.ui.invite.InviteInstallScreen;
import com.daldevel.processor.ConfigManager;
import com.daldevel.processor.impl.device.DeviceInfoHelper;
import com.daldevel.ui.util.NotifyLauncher;
import com.daldevel.ui.restore.RestoreView;

import java.util.List;

/**
 * Settings presenter for notification access, the display flag and the help screen.
 */
public class MeF2FPresenter implements SettingsContract {
    private final RestoreView view;

    public MeF2FPresenter(RestoreView view) {
        this.view = view;
        this.view.setViewListener(this);
    }

    @Override
    public void enableNotificationAccess(boolean on) {

        try {
            Intent intent = new Intent();
            String action = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";
            intent.setAction(action);
            // The settings intent is started only if some activity resolves it, which avoids an
            // ActivityNotFoundException on devices without it.
            final List<ResolveInfo> apps = view.getActivity().getPackageManager().queryIntentActivities(intent, 0);

            if (apps.size() > 0)
                view.getActivity().startActivity(intent);

            // Config flag 5 fires the delayed notify once and is then cleared, so later calls skip
            // it.
            if (ConfigManager.getInstance().isEnabled(5)) {
                NotifyLauncher.startNotifyDelayed(view.getActivity());
                ConfigManager.getInstance().updateSetting(5, false);
            }

            // Flag 1 is set even when no settings activity was found. Any exception skips the
            // remaining steps and is only logged.
            ConfigManager.getInstance().updateSetting(1, true);

        } catch (Exception e) {
            Log.e("MeF2FPresenterImpl", "无法打开此功能");
        }
    }

    @Override
    public void setDisplayFlag(boolean included) {
        DeviceInfoHelper.getInstance().setDisplay(included);
        // Config flag 4 stores the inverse of the display flag.
        ConfigManager.getInstance().updateSetting(4, !included);
    }

    @Override
    public void openHelp() {
        InviteInstallScreen.startInviteInstall(view.getActivity());
    }

    @Override
    public void onViewDidLoad(Context context) {
        boolean isDisplay = DeviceInfoHelper.getInstance().isDisplay();

        this.view.setLoading(isDisplay);
    }

    @Override
    public void onViewWillDisappear(Context context) {
    }

    @Override
    public void onBackPressed() {

    }
}
