/*
 * ViewListener that also gets the outcome of a permission request, keyed by request code; refusals
 * pass the refused permissions.
 */
package com.daldevel.ui.base;

public interface PermissionListener extends ViewListener {

    void onPermissionsGranted(int requestCode);

    void onPermissionsGrantInSet(int requestCode);

    void onPermissionsRefused(int requestCode, String[] permissions);

    void onPermissionsCancel(int requestCode);
}
