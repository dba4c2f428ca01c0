package com.daldevel.presenter.mildoperate;

/**
 * Position keys of the "light operation" (mild operate) config.
 */
public final class MildperateConstant {
    public static final String APP_TRANS = "app_trans";
    public static final String APP_HOMEPAGE = "app_homepage";

    private MildperateConstant() {
    }
}
