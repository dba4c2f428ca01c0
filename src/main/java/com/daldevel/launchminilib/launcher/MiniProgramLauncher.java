/*
 * Contract for a mini-program launcher: one-time setup, a launch by app id, user name and path,
 * and an installation check.
 */
package com.daldevel.launchminilib.launcher;

import android.content.Context;

public interface MiniProgramLauncher {
    void init(Context context);
    void launch(Context context, String appId, String userName, String path);
    boolean isInstalled(Context context);
}
