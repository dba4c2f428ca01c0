package com.oblevex.store;

import com.lzy.okgo.OkGo;

/**
 * Start-up of the market client: keeps the application and readies OkGo for its requests.
 */
public class Application {

    public static android.app.Application context;
    public static boolean debug;
    public static boolean reportEnabled;

    public static void init(android.app.Application application, boolean debug, boolean rp) {
        Application.context = application;
        Application.debug = debug;
        Application.reportEnabled = rp;
        OkGo.getInstance().init(application);
    }
}
