package com.daldevel.presenter.impl.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.oblevex.store.Application;
import com.oblevex.store.activity.MoreListActivity;
import com.oblevex.store.bean.StoreListInfo;
import com.oblevex.store.http.StoreApi;
import com.oblevex.store.view.SplashRecommend;
import com.oblevex.store.view.StoreLoadResourceListener;
import com.lzy.okgo.callback.StringCallback;
import com.quamevo.api.APIError;
import com.quamevo.api.Api;
import com.quamevo.api.Callback;
import com.quamevo.api.common.ADDAPPStore;
import com.quamevo.api.common.ADData;
import com.quamevo.api.common.OperateInfo;
import com.daldevel.httplite.HttpCallback;
import com.daldevel.presenter.R;
import com.daldevel.presenter.contract.home.HomePresenter;
import com.daldevel.presenter.core.AppContext;
import com.daldevel.presenter.impl.transport.TransferState;
import com.daldevel.presenter.mildoperate.MildOperateConfigInfo;
import com.daldevel.presenter.mildoperate.MildOperateManager;
import com.daldevel.presenter.mildoperate.MildperateConstant;
import com.daldevel.presenter.ui.category.CategoryPickActivity;
import com.daldevel.presenter.ui.clone.EasyCloneFragment;
import com.daldevel.presenter.ui.discover.ActivityDiscover;
import com.daldevel.presenter.ui.fileselect.FileDetailPage;
import com.daldevel.presenter.ui.fileselect.FileListPage;
import com.daldevel.presenter.ui.history.HistoryActivity;
import com.daldevel.presenter.ui.mobile.NewPhonePage;
import com.daldevel.presenter.ui.qrcode.ZBarScannerActivity;
import com.daldevel.presenter.ui.transfer.TransferScreen;
import com.daldevel.presenter.ui.transfer2.TransferDetailPage;
import com.daldevel.processor.core.ApController;
import com.daldevel.processor.core.ProcessorState;
import com.daldevel.processor.def.log.LogUploader;
import com.daldevel.processor.def.setup.AppSetup;
import com.daldevel.processor.impl.log.EmailApi;
import com.daldevel.processor.impl.service.ServiceLocator;
import com.daldevel.ui.contract.home.HomeView;
import com.daldevel.ui.core.PermissionHelper;
import com.daldevel.ui.core.SingleFragmentActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;

import org.json.JSONObject;

public class HomePresenterImpl implements HomePresenter {
    private static final long MILLISECONDS_OF_2S = 2000l;
    private final Context context;
    private final HomeView view;
    private LogUploader logUploader;
    private long lastBackPressTime;
    private boolean reloading;
    private SplashRecommend splashRecommend;
    private boolean exiting;

    public HomePresenterImpl(HomeView view) {
        this.view = view;
        // The presenter registers itself before context is taken from the view's activity.
        this.view.setViewListener(this);
        context = view.getActivity();
    }

    @Override
    public void onViewDidLoad(final Context context) {
        AppSetup.getInstance().reset();
        // The error prompt is offered only when a pending log exists and the device is online,
        // because the upload needs the network.
        if (isNetworkConnected() && hasPendingBugLog()) {
            view.reportError(false);
        }
        //请求app加载运营配置
        Api.common(this.context)
                .fetchOperate(new Callback<Map<String, OperateInfo>>() {
                    @Override
                    public void onFinish(boolean success, Map<String, OperateInfo> bean, APIError error, Object extra) {
                        handleOperateResult(success, bean, error, extra);
                    }

                    public void handleOperateResult(boolean success, Map<String, OperateInfo> bean, APIError error, Object extra) {
                        // The config is only saved on success with a body. A failed fetch keeps
                        // whatever was saved before.
                        if (success && bean != null) {
                            Log.d("ldl", "#HomePresenterImpl#请求下轻度运营配置...sucess");
                            MildOperateConfigInfo configInfo = new MildOperateConfigInfo();
                            configInfo.setOperateinfo(bean);
                            // Milliseconds since the epoch, stored as a string.
                            configInfo.setTimeStamp("" + System.currentTimeMillis());
                            MildOperateManager.getmInstance().safeSaveMildOperateConfigInfo(configInfo, context.getApplicationContext());
                        }
                    }
                });
        //请求轻度运营内容配置
        if (view.getActivity().getResources().getBoolean(R.bool.main_app_display)) {
            Api.common(this.context)
                    .fetchADAPPStore(MildperateConstant.APP_HOMEPAGE, null, new Callback<ADData>() {
                        @Override
                        public void onFinish(boolean success, ADData bean, APIError error, Object extra) {
                            handleAdResult(success, bean, error, extra);
                        }

                        public void handleAdResult(boolean success, ADData bean, APIError error, Object extra) {
                            if (success) {
                                // instanceof already rejects null. Only an ADDAPPStore carries the
                                // market needed for the recommendation request.
                                if (bean != null && bean instanceof ADDAPPStore) {
                                    String market = ((ADDAPPStore) bean).market;
                                    // The server must return an ad and the local show rules must
                                    // allow it. Otherwise nothing is loaded.
                                    if (MildOperateManager.getmInstance().ShouldShow(context.getApplicationContext(), MildperateConstant.APP_HOMEPAGE)) {
                                        loadSplashRecommend(market);
                                    } else {
                                        Log.d("ldl", "#HomePresenterImpl#本地配置不符合显示条件");
                                    }
                                }
                            } else {
                                Log.d("ldl", "#HomePresenterImpl#server没有配置,不显示不调用...");
                            }
                        }
                    });
        }
        Application.init(view.getActivity().getApplication(), false, true);
    }


    /**
     * 启动页推荐加载
     *
     * @param market market
     */
    private void loadSplashRecommend(final String market) {
        if (ApController.isNetworkConnected(AppContext.getInstance().getContext())) {
            StoreApi.requestRecommend(AppContext.getInstance().getContext(), "-14", "SplashRecommend", market, new StringCallback() {
                @Override
                public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                    StoreListInfo storeListInfo = parseStoreList(response.body());
                    // Cleared on both success and error, so a later onReload can start a new
                    // request. If this were not reset, the dialog could never reload again.
                    reloading = false;
                    // Nothing is shown or refreshed once the dialog reported onExit or the app is
                    // exiting, even if a response arrives late.
                    if (storeListInfo != null && !exiting) {
                        // The dialog is created and shown only once. Later successful loads feed
                        // new data into the same instance instead of stacking dialogs.
                        if (splashRecommend == null) {
                            splashRecommend = new SplashRecommend();
                            splashRecommend.setStoreLoadResourceListener(new StoreLoadResourceListener() {
                                @Override
                                public void onReload() {
                                    // Drops reload requests while one is in flight, so repeated
                                    // taps do not start parallel requests.
                                    if (!reloading) {
                                        reloading = true;
                                        loadSplashRecommend(market);
                                    }
                                }

                                @Override
                                public void onExit() {
                                    exiting = true;
                                }
                            });
                            splashRecommend.setData(storeListInfo);
                            splashRecommend.show(view.getActivity().getSupportFragmentManager(), "splash");
                            // Counted only on the first show. Reloads of an existing dialog do not
                            // add to the count.
                            MildOperateManager.getmInstance().putShowCount(AppContext.getInstance().getContext(), MildperateConstant.APP_HOMEPAGE);//每次显示推荐时都需要同步显示次数+1
                        } else {
                            splashRecommend.setData(storeListInfo);
                            splashRecommend.reLoad();
                        }
                    }
                }

                @Override
                public void onError(com.lzy.okgo.model.Response<String> response) {
                    super.onError(response);
                    reloading = false;
                }
            });
        }
    }


    /**
     * 解析推荐列表
     */
    private StoreListInfo parseStoreList(String json) {
        StoreListInfo mStoreListInfo = null;
        // Any exception yields null, so callers only ever see a non-empty, error-free result or
        // null.
        try {
            mStoreListInfo = new Gson().fromJson(json, StoreListInfo.class);
            // An empty list or a non-null err is treated like a parse failure. A null list throws
            // here, which the catch also turns into null.
            if (mStoreListInfo == null || mStoreListInfo.list.size() <= 0 || mStoreListInfo.err != null) {
                mStoreListInfo = null;
            }
        } catch (Exception e) {
            Log.e("HomePresenterImpl", "类型解析错误");
            mStoreListInfo = null;
        }
        return mStoreListInfo;
    }

    @Override
    public void onViewWillDisappear(Context context) {
        if (logUploader != null) {
            // Stops an upload in progress when the view goes away. Nothing happens if no upload
            // was ever started.
            logUploader.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // A second back press within MILLISECONDS_OF_2S of the previous one exits the app.
        // Otherwise the hint is shown and the window restarts, so three presses spaced 1.5 s apart
        // exit on the second.
        if (lastBackPressTime + MILLISECONDS_OF_2S > System.currentTimeMillis()) {
            exitApp();
        } else {
            Toast.makeText(view.getActivity(), view.getActivity().getString(R.string.home_back), Toast.LENGTH_SHORT)
                    .show();
            lastBackPressTime = System.currentTimeMillis();
        }
    }

    /**
     * exiting is set first so any in-flight recommendation response does not show a dialog during
     * shutdown.
     */
    private void exitApp() {
        exiting = true;
        AppSetup.getInstance().reset();
        view.getActivity().finish();
        // Ends the whole process after the activity finishes, rather than leaving it running in
        // the background.
        System.exit(0);
    }

    @Override
    public void requestDiscoverPermission() {
        // Request codes 64 to 69 must match the cases in onPermissionsGranted and
        // onPermissionsRefused.
        PermissionHelper.requestPermissions(64, view.getActivity(), new String[]{
                Manifest.permission.READ_PHONE_STATE
        }, this);
    }

    @Override
    public void requestReceivePermission() {
        PermissionHelper.requestPermissions(66, view.getActivity(), new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
        }, this);
    }

    @Override
    public void requestScanPermission() {
        PermissionHelper.requestPermissions(65, view.getActivity(), new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA
        }, this);
    }

    @Override
    public void openEasyClone() {
        SingleFragmentActivity.start(view.getActivity(), EasyCloneFragment.class.getName(),
                view.getActivity().getString(R.string.exchange), null);
    }

    @Override
    public void openHistory() {
        HistoryActivity.start(view.getActivity());
    }

    @Override
    public void openSettings() {
        SingleFragmentActivity.start(view.getActivity(), TransferDetailPage.class.getName(),
                view.getActivity().getString(R.string.setting), null);
    }

    @Override
    public void openConnectIphone() {
        SingleFragmentActivity.start(view.getActivity(), TransferScreen.class.getName(),
                view.getActivity().getString(R.string.connect_iphone), null);
    }

    @Override
    public void openCategoryPick() {
        // The services are prepared before the picker opens. The setup is reset afterwards.
        ServiceLocator.getInstance().prepare();
        CategoryPickActivity.start(view.getActivity());
        AppSetup.getInstance().reset();
    }

    @Override
    public void openFileBrowser() {
        ServiceLocator.getInstance().prepare();
        NewPhonePage.startNewPhone(view.getActivity());
    }

    @Override
    public void requestSendFilesPermission() {
        PermissionHelper.requestPermissions(67, view.getActivity(), new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
        }, this);
    }

    @Override
    public void requestStorageAccessPermission() {
        // Code 68 has no case in onPermissionsGranted, so granting it starts nothing here. A
        // refusal still shows the toast.
        PermissionHelper.requestPermissions(68, view.getActivity(), new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE}, this);
    }

    @Override
    public void requestMoreListPermission() {
        PermissionHelper.requestPermissions(69, view.getActivity(), new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE}, this);
    }

    public boolean hasPendingBugLog() {
        File file = getBugLogFile(context);
        // A leftover log file alone is not enough. The app flag must also be set for it to count
        // as pending.
        if (file.exists() && ProcessorState.getInstance().isAppFlagSet()) {
            return true;
        }
        return false;
    }

    public boolean isNetworkConnected() {
        return ApController.isNetworkConnected(context);
    }

    public void deleteBugLog() {
        // This must stay the same path as getBugLogFile, or the uploaded file and the deleted file
        // would differ.
        String filePath = context.getFilesDir().getPath() + "/" + "dc_bug.log";
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }

    @Override
    public void uploadBugLog() {
        // File reading and upload start happen off the calling thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = getBugLogFile(context);
                StringBuilder sb = new StringBuilder();
                BufferedReader reader = null;
                try {
                    reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                    String tmp;
                    while ((tmp = reader.readLine()) != null) {
                        sb.append(tmp).append("\n");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
                // Runs even if reading failed part way, so the upload may contain a partial or
                // empty log.
                sendBugLog(sb.toString());
            }
        }).start();
    }

    private void sendBugLog(String log) {
        if (logUploader == null) {
            logUploader = new EmailApi();
        }
        logUploader.upload(log, new HttpCallback() {
            @Override
            public void onSuccess(JSONObject rst) {
                // The log is deleted only after a successful upload. On error it stays, so it can
                // be offered again on a later launch.
                deleteBugLog();
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                // The true argument distinguishes a failed upload from the launch-time prompt,
                // which passes false.
                view.reportError(true);
            }
        });
    }

    @Override
    public void resetAppFlag() {
        ProcessorState.getInstance().setAppFlag(false);
    }

    private File getBugLogFile(Context context) {
        String logFilePath = context.getFilesDir().getPath() + "/" + "dc_bug.log";
        return new File(logFilePath);
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
        switch (requestCode) {
            case 64:
                ActivityDiscover.startWithIndex(context, 0);
                break;
            case 65:
                ZBarScannerActivity.startScan(view.getActivity());
                break;
            case 66:
                // This flag is set before the page opens, so the page can tell receiving from
                // sending. Code 67 sets it to true.
                TransferState.sending = false;
                SingleFragmentActivity.start(view.getActivity(), FileListPage.class.getName(),
                        view.getActivity().getString(R.string.select_files), null);
                break;
            case 67:
                TransferState.sending = true;
                SingleFragmentActivity.start(view.getActivity(), FileDetailPage.class.getName(),
                        view.getActivity().getString(R.string.select_files), null);
                break;
            case 69: {
                Bundle bundle = new Bundle();
                bundle.putCharSequence("title", "热传榜");
                Intent intent = new Intent();
                intent.setClass(context, MoreListActivity.class);
                intent.putExtra("more", bundle);
                context.startActivity(intent);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionsRefused(int requestCode, String[] deniedPermissions) {
        switch (requestCode) {
            case 64:
            case 65:
            case 66:
            case 67:
            case 68:
            case 69:
                PermissionHelper.showNotPermissionToast(view.getActivity());
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionsCancel(int requestCode) {
        // Cancelling any permission request closes the home activity, whatever the code.
        view.getActivity().finish();
    }

    @Override
    public void onPermissionsGrantInSet(int requestCode) {

    }
}
