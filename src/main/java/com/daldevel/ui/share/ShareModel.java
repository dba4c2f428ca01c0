/*
 * Declares a share model that updates check state per file, lists package names, resolves
 * packages, components and activities for an intent, and reports a selected index to its Listener.
 */
package com.daldevel.ui.share;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import java.util.List;

public interface ShareModel {

    void updateCheckState(boolean check, int position, String path);
    List<String> getPackageNames();

    interface Listener {
        void onItemSelected(int index);
    }

    void setListener(Listener listener);

    boolean hasPackages(List<String> packages);

    List<String> resolvePackages(Context context, Intent intent);

    ComponentName resolveComponent(String packageName);

    List<ActivityInfo> queryActivities(Context context, Intent intent);
}
