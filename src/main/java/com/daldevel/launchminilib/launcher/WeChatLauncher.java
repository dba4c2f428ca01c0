/*
 * Launches WeChat mini programs through the WeChat Open SDK. init sets up the shared
 * HandlerManager once. launch delegates to launchMiniProgram, which registers a new IWXAPI for the
 * given app id on every call and then sends a WXLaunchMiniProgram request. isInstalled asks that
 * API once one exists; otherwise it scans the installed packages for WeChat's package name.
 */
package com.daldevel.launchminilib.launcher;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.daldevel.launchminilib.handlers.base.HandlerManager;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

import org.json.JSONArray;

public class WeChatLauncher implements MiniProgramLauncher {

    public static boolean enabled = true;

    public static String logTag = "DB_RICH";

    private IWXAPI api;
    /**
     * Guards init so that HandlerManager is initialised at most once per launcher instance; a
     * second call only logs an error.
     */
    private boolean inited = false;
    private String appId = null;
    private String pathPrefix = null;
    private String extraData = null;
    private JSONArray extras = null;

    private void registerApi(Context context, String appId) {
        // Passes the application context so the API object keeps no reference to a caller's
        // Activity; true turns on the SDK's app signature check.
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, true);
        api.registerApp(appId);
    }

    @Override
    public void init(Context context) {
        if (inited) {
            Log.e(logTag, "has been inited");
            return;
        }

        HandlerManager.getInstance().init(context);
        inited = true;
    }

    public void launchMiniProgram(Context context, String appId, String userName,
                                  String path, int miniprogramType) {
        registerApi(context, appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        req.miniprogramType = miniprogramType;
        api.sendReq(req);
    }

    @Override
    public void launch(Context context, String appId, String userName, String path) {
        // Type 0 is the SDK's release mini-program type.
        launchMiniProgram(context, appId, userName, path, 0);
    }

    @Override
    public boolean isInstalled(Context context) {
        return checkInstalled(context);
    }

    private boolean checkInstalled(Context context) {
        boolean installed = false;
        // The API is only registered once a launch happened; otherwise scan the installed packages
        if (api != null && api.isWXAppInstalled() && api.getWXAppSupportAPI() > 0) {
            installed = true;
        } else {
            PackageManager packageManager = context.getPackageManager();
            // With flags 0 this returns basic info for each package visible to this app.
            List<PackageInfo> packageInfo = packageManager.getInstalledPackages(0);
            if (null == packageInfo) {
                return false;
            }
            for (int i = 0; i < packageInfo.size(); i++) {
                PackageInfo pi = packageInfo.get(i);
                // The match ignores case; the loop stops at the first hit.
                if (pi.packageName.equalsIgnoreCase("com.tencent.mm")) {
                    installed = true;
                    break;
                }
            }
        }
        return installed;
    }
}
