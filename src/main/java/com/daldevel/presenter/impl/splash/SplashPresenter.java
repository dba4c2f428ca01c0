/*
 * Runs the splash screen flow. Agreeing to the terms triggers a runtime permission request, and
 * the permission callbacks either close the view or carry on: set up the server channel, mark the
 * terms accepted, then initApp, which shows the terms or starts a 2000 splash. loadSplashAd
 * requests an ad and either hands it to the view or goes straight to the home screen. saveLatch
 * prepares boot setup and stores an enabled Latch under "latch". Which method calls saveLatch
 * depends on the system_boot resource.
 */
package com.daldevel.presenter.impl.splash;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.daldevel.presenter.R;
import com.daldevel.presenter.contract.splash.SplashViewListener;
import com.daldevel.ui.core.AppContext;
import com.daldevel.presenter.core.BootSetup;
import com.daldevel.presenter.ui.home.ActivityHome;
import com.daldevel.processor.ConfigManager;
import com.daldevel.processor.core.ApController;
import com.daldevel.processor.core.DeviceRegistry;
import com.daldevel.processor.core.Latch;
import com.daldevel.processor.core.ObjectStore;
import com.daldevel.processor.server.ServerConfig;
import com.daldevel.ui.splash.SplashView;
import com.daldevel.ui.core.PermissionHelper;
import com.daldevel.universe.server.AdError2;
import com.daldevel.universe.server.AdListener;
import com.daldevel.universe.server.OmbSdkResponse;

public class SplashPresenter implements SplashViewListener {
    private final Resources resources;
    private final Activity activity;
    private final Context context;
    private final SplashView view;
    private Handler handler = new Handler();


    public SplashPresenter(SplashView ac_splash) {
        view = ac_splash;
        this.view.setViewListener(this);

        // activity and context hold the same Activity object, taken from the view.
        this.activity = ac_splash.getActivity();
        this.context = ac_splash.getActivity();
        resources = ac_splash.getActivity().getResources();
    }

    @Override
    public void exitApp() {
        view.getActivity().finish();
    }

    @Override
    public void onViewDidLoad(Context context) {

    }

    @Override
    public void onViewWillDisappear(Context context) {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onAgreed() {
        requestPermissions();
    }

    /**
     * BootSetup.prepare runs before the enabled latch is persisted under the key "latch".
     */
    private void saveLatch(){
        BootSetup.prepare(context);

        Latch latch = new Latch();
        latch.enable = true;
        ObjectStore.save(context, "latch", latch);
    }

    @Override
    public void loadSplashAd() {
        // The listener is a local captured by the callback, so onLoaded reads the ad it just
        // loaded through getCurrentAd.
        AdListener adListener = new AdListener();

        adListener.requestAd("POS00080", new AdListener.OmbAdCallback() {

            @Override
            public void onError(AdError2 adError) {
                // This is one of two error callbacks; both end in openHome, so a failed ad never
                // leaves the splash screen stuck.
                openHome();
            }

            @Override
            public void onLoaded(OmbSdkResponse ombSdkResponse) {
                Log.e("karma", "onLoaded:加载开屏广告成功 " + ombSdkResponse);
                // The ad is marked shown before the view receives it along with the listener.
                adListener.getCurrentAd().onShown();
                view.setAd(ombSdkResponse, adListener);
            }

            @Override
            public void onError(String s) {
                Log.e("karma", "onError:加载开屏广告错误：" + s);
                // A load error falls through to the home screen, as a reply without an ad does.
                openHome();
            }
        });
    }

    @Override
    public void openHome(){
        // Home is started before the splash view closes.
        ActivityHome.start(context);
        view.close();
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
        initChannel();
        // Flag 5 is set before initApp, so it takes the splash(2000) path (ad, then home) instead
        // of showing the terms again.
        ConfigManager.getInstance().updateSetting(5, true);
        initApp();

        // This check covers system_boot false, and initApp covers system_boot true. So each grant
        // with READ_PHONE_STATE allowed runs saveLatch exactly once, whatever the resource says.
        if(!resources.getBoolean(R.bool.system_boot) && ContextCompat.checkSelfPermission(view.getActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
        ) {
            saveLatch();
        }
    }

    @Override
    public void onPermissionsRefused(int requestCode, String[] refusedPermissions) {
        // A refusal shows a toast and then closes; a cancel or a grant in settings closes without
        // a message.
        Toast.makeText(view.getActivity(), R.string.permission_need, Toast.LENGTH_SHORT).show();
        view.close();
    }

    @Override
    public void onPermissionsCancel(int requestCode) {
        view.close();
    }

    @Override
    public void onPermissionsGrantInSet(int requestCode) {
        view.close();
    }

    private void requestPermissions() {
        // On O and above, coarse location is requested in addition to the two permissions used
        // below O. Both branches share request code 0x0101.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PermissionHelper.requestPermissions(0x0101, activity, new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, this);
        } else {
            PermissionHelper.requestPermissions(0x0101, activity, new String[]{
                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, this);
        }
    }

    private void initChannel() {
        // The channel comes from the UMENG_CHANNEL metadata entry, passed along with the
        // system_boot resource flag.
        ServerConfig.init(AppContext.getInstance().getContext(),
                DeviceRegistry.getInstance().getMetaData("UMENG_CHANNEL"),
                AppContext.getInstance().getContext().getResources().getBoolean(R.bool.system_boot));
    }

    private void initApp() {
        // ApController is initialised only below O, and only if it has not been already.
        if (!ApController.isInitialized() && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            ApController.init(AppContext.getInstance().getContext());
        }


        if (resources.getBoolean(R.bool.system_boot)) {
            if (ContextCompat.checkSelfPermission(view.getActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                saveLatch();
            }
        }

        // flag 5 is set once the terms have been accepted
        if (!ConfigManager.getInstance().isEnabled(5)) {
            view.showTerms();
        } else {
            view.splash(2000);
        }
    }
}
