/*
 * Drives a tabbed screen for picking files to send. The constructor pairs five tab titles with
 * five fragments by index, and onViewDidLoad installs them, registers for AppSetup change
 * callbacks and may show a one-time notification-access dialog. Every add, remove, reload and
 * state callback funnels into refreshCount, which keeps the toolbar and title in step with
 * AppSetup's count. Sending resets ServiceLocator and checks for root; on rooted devices it either
 * shows a root dialog or runs a background task that starts the local server before opening the
 * send screen. onViewWillDisappear removes the listener and clears AppSetup.
 */
package com.daldevel.presenter.impl.f2f;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.text.ClipboardManager;
import android.util.Log;

import com.daldevel.presenter.R;
import com.daldevel.presenter.contract.f2f.F2FContract;
import com.daldevel.ui.core.AppContext;
import com.daldevel.presenter.ui.dialog.OpenRootDialog;
import com.daldevel.presenter.ui.resource.ResourceFragment;
import com.daldevel.presenter.ui.qrcode.ZBarScannerActivity;
import com.daldevel.presenter.ui.resource.list.ResourceListActivity;
import com.daldevel.presenter.ui.resource.detail.ResourceDetailActivity;
import com.daldevel.presenter.ui.resource.search.ResourceSearchActivity;
import com.daldevel.presenter.ui.resource.download.ResourceDownloadActivity;
import com.daldevel.presenter.ui.send.QRSendActivity;
import com.daldevel.processor.ConfigManager;
import com.daldevel.processor.core.ApController;
import com.daldevel.processor.core.HotspotManager;
import com.daldevel.processor.core.ProcessorState;
import com.daldevel.processor.def.selection.AppSetup;
import com.daldevel.processor.def.tab.TabTitles;
import com.daldevel.processor.entity.FileBean;
import com.daldevel.processor.impl.tab.TabTitlesImpl;
import com.daldevel.processor.impl.service.ServiceLocator;
import com.daldevel.processor.impl.device.DeviceInfoHelper;
import android.os.AsyncTask;
import com.daldevel.processor.server.IptablesManager;
import com.daldevel.processor.server.ServerManager;
import com.daldevel.ui.core.PermissionHelper;
import com.daldevel.ui.dialog.OpenNotifyDialog;
import com.daldevel.ui.fragment.FragmentView;
import com.daldevel.ui.util.NotifyLauncher;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class F2FPresenter implements F2FContract {
    private static final String TAG = F2FPresenter.class.getSimpleName();

    /**
     * Keys 0 to 4 must line up with the fragments list, because onViewDidLoad reads both with the
     * same index.
     */
    private final TabTitles tabTitles = new TabTitlesImpl();
    private final List<Fragment> fragments = new ArrayList<>();
    protected final FragmentView view;

    public F2FPresenter(FragmentView view) {
        this.view = view;
        this.view.setViewListener(this);

        tabTitles.put(0, view.getActivity().getString(R.string.app));
        tabTitles.put(1, view.getActivity().getString(R.string.photo));
        tabTitles.put(2, view.getActivity().getString(R.string.music));
        tabTitles.put(3, view.getActivity().getString(R.string.video));
        tabTitles.put(4, this.view.getActivity().getString(R.string.file));

        // Order matters: the fragment at position i is shown under the title at key i, so
        // ResourceListActivity gets the R.string.app title.
        fragments.add(new ResourceListActivity());
        fragments.add(new ResourceSearchActivity());
        fragments.add(new ResourceDetailActivity());
        fragments.add(new ResourceDownloadActivity());
        fragments.add(new ResourceFragment());
    }

    @Override
    public void onViewDidLoad(Context context) {

        // Paired with removeListener in onViewWillDisappear; without this registration the
        // callbacks below would never refresh the count.
        AppSetup.getInstance().addListener(this);
        // The count of five is hard-coded, so fragments.get would throw IndexOutOfBoundsException
        // if fewer than five fragments had been added.
        for (int i = 0; i < 5; ++i) {

            String title = tabTitles.get(i);
            Fragment fragment = fragments.get(i);
            view.replaceFragment(title,fragment);
        }

        // Sets the toolbar and title at once, before any change callback arrives.
        refreshCount();

        // On API 26 and later, if HotspotManager's hotspot is off but the system reports the
        // access point as enabled, the tabs just installed are cleared again.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !HotspotManager.getInstance().isHotspotOn()) {
            if(ApController.isApEnabled(view.getActivity())) {
                view.clearFragment();
            }
        }

        // Flag 1 records that the notification-access prompt was answered, and both buttons set
        // it, so the dialog normally appears once. If startActivity throws in onConfirm, flag 1 is
        // never set and the prompt returns on the next load.
        if(!ConfigManager.getInstance().isEnabled(1)) {
            OpenNotifyDialog.DialogExtra extra = new OpenNotifyDialog.DialogExtra();
            extra.title = view.getActivity().getString(R.string.f2f_dialog_title);
            extra.content = view.getActivity().getString(R.string.f2f_dialog_content);
            extra.cancelBtn = view.getActivity().getString(R.string.f2f_dialog_cancel);
            extra.okBtn = view.getActivity().getString(R.string.f2f_dialog_ok);

            OpenNotifyDialog dialog = OpenNotifyDialog.newInstance(extra);
            dialog.setCallback(new OpenNotifyDialog.OpenNotifyListener() {
                @Override
                public void onConfirm() {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                        view.getActivity().startActivity(intent);
                        // Flag 5 (terms accepted) makes the delayed notify launch happen once;
                        // flag 6 records that it ran, so flag 5 stays set for the splash.
                        if(ConfigManager.getInstance().isEnabled(5) && !ConfigManager.getInstance().isEnabled(6)) {
                            NotifyLauncher.startNotifyDelayed(view.getActivity());
                            ConfigManager.getInstance().updateSetting(6, true);
                        }
                        ConfigManager.getInstance().updateSetting(1, true);
                    } catch (Exception ex) {
                        Log.e("MeF2FPresenterImpl", "无法打开此功能");
                    }
                }

                @Override
                public void onCancel() {
                    ConfigManager.getInstance().updateSetting(1, true);
                }
            });
            dialog.show(view.getActivity().getSupportFragmentManager(), "tab2dialog");
        }

    }

    @Override
    public void onViewWillDisappear(Context context) {
        // The listener is removed before clearAll, so any notification the clear sends no longer
        // reaches this presenter; the selection does not outlive the screen.
        AppSetup.getInstance().removeListener(this);
        AppSetup.getInstance().clearAll();
    }

    @Override
    public void onBackPressed() {
        // 26 is Build.VERSION_CODES.O; from there the hotspot is handed to the system settings
        // screen instead of being closed directly, and the activity finishes in both cases.
        if (Build.VERSION.SDK_INT >= 26) {
            ApController.openSettings(view.getActivity());
        }else {
            HotspotManager.getInstance().close();
        }
        view.getActivity().finish();
    }

    @Override
    public void onDataReload() {
        refreshCount();
    }

    @Override
    public void onFileAdded(int count, FileBean added) {
        refreshCount();
    }

    @Override
    public void onFileRemoved(int count, FileBean removed) {
        refreshCount();
    }

    @Override
    public void onStateChanged(int count) {
        refreshCount();
    }


    @Override
    public void onScanClicked() {
        // Request code 71 ties this camera request to the matching case in onPermissionsGranted.
        PermissionHelper.requestPermissions(71, this.view.getActivity(), new String[]{"android.permission.CAMERA"}, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
        switch (requestCode){
            case 71:
                // Even with the camera granted, the scanner opens only if checkWriteSettings also
                // passes.
                if (PermissionHelper.checkWriteSettings(this, view.getActivity())) startScanner();
                break;
        }
    }

    @Override
    public void onPrimaryClicked() {
        // The same write-settings gate as the scan path applies before sending.
        if (PermissionHelper.checkWriteSettings(this, view.getActivity())) startSend();
    }

    @Override
    public void onCancelClicked() {
        // Cancel empties the selection but leaves the screen open.
        AppSetup.getInstance().clearAll();
    }

    @Override
    public void onPermissionsRefused(int requestCode, String[] perms) {
        PermissionHelper.showNotPermissionToast(view.getActivity());
    }

    @Override
    public void onPermissionsCancel(int requestCode) {

    }
    @Override
    public void onPermissionsGrantInSet(int requestCode) {

    }



    // Runs the port probe and the root redirect setup off the main thread, then opens the send screen
    private final class ServerCheckTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            ServerManager.getInstance().setPort(1053).start();
            return IptablesManager.getInstance(AppContext.getInstance().getContext()).enableRedirect();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The rooted state stored here comes from whether the redirect succeeded, not from
            // isRooted; the send screen opens either way.
            ProcessorState.getInstance().setRooted(result.booleanValue());
            QRSendActivity.start(view.getActivity());
        }
    }

    public void startScanner() {
        ServiceLocator.getInstance().reset();
        ZBarScannerActivity.startScan(view.getActivity());
    }
    /**
     * ServiceLocator is reset first on every path. When an su binary is present, needsRoot decides
     * between OpenRootDialog and ServerCheckTask; when none is present, the send screen opens at
     * once.
     */
    public void startSend() {
        ServiceLocator.getInstance().reset();
        if(isRooted()) {
            if(ProcessorState.getInstance().needsRoot()) {
                OpenRootDialog.start(view.getActivity(), true);
            }else {
                new ServerCheckTask().execute();
            }
        }else {
            QRSendActivity.start(view.getActivity());
        }
    }
    @Override
    public void copyToClipboard() {
        ClipboardManager cmb = (ClipboardManager) view.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // Trim removes only trailing spaces from the device name, because the prefix starts the
        // string. A name of "Pixel " gives "FreeShare-Pixel" here but "FreeShare-Pixel " from
        // getShareText.
        cmb.setText( ("FreeShare-" + DeviceInfoHelper.getInstance().getDeviceName()).trim());
    }

    @Override
    public String getShareText() {
        return "FreeShare-" + DeviceInfoHelper.getInstance().getDeviceName();
    }

    /**
     * Checks only two fixed su paths; any exception from the file checks is swallowed and yields
     * false. Package-private so the subclasses in this package can reuse it.
     */
    boolean isRooted() {
        boolean isRoot = false;
        try {
            if((new File("/system/bin/su")).exists()) {
                isRoot = true;
            }
            else if((new File("/system/xbin/su")).exists()) {
                isRoot = true;
            }
        } catch (Exception e) {}
        return isRoot;
    }

    /**
     * The toolbar shows only for a positive count; a count of 0 hides it, while the title still
     * renders next_count with that number, for example 3 for a count of 3.
     */
    public void refreshCount() {
        int count = AppSetup.getInstance().getCount();
        boolean isValid = count > 0;
        view.setToolbarVisible(isValid);

        // Formats through the application context from AppContext rather than through the view's
        // activity.
        String text = AppContext.getInstance().getContext().getString(R.string.next_count, count);
        view.setTitle(text);
    }
}
