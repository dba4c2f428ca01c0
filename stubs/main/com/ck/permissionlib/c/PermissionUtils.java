/*
 * Stand-in for com.ck.permissionlib (not served): the permission helpers its callers use, done
 * through the platform.
 */
package com.ck.permissionlib.c;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class PermissionUtils {

    /** Opens this app's details page in the system settings, where its permissions are switched. */
    public static void goToMenu(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
