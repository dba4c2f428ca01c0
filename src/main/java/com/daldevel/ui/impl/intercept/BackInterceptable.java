package com.daldevel.ui.impl.intercept;

/**
 * A fragment that may veto the back press of its host activity.
 */
public interface BackInterceptable {

    /**
     * @return true to let the host go back, false to keep it.
     */
    boolean canGoBack();
}
