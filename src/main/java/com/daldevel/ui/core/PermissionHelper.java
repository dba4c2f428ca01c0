/*
 * Drives the Android runtime-permission flow through PermissionDialog and a PermissionListener
 * callback. requestPermissions drops permissions already granted. If the system says a rationale
 * should be shown, it explains the rest in a dialog first; otherwise it asks the system directly.
 * The activity must forward its permission result, with the same listener, to
 * onRequestPermissionsResult. That method sorts the refusals and either asks again or sends the
 * user to the app's settings page. Request codes 80 and 81 get a different dialog and a narrower
 * re-ask, while checkWriteSettings handles the system write-settings permission through a settings
 * screen.
 */
package com.daldevel.ui.core;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Toast;

import com.daldevel.ui.R;
import com.daldevel.ui.base.PermissionListener;
import com.daldevel.ui.dialog.PermissionDialog;

import java.util.ArrayList;
import java.util.List;

public final class PermissionHelper {

	public static final String readCallLog = Manifest.permission.READ_CALL_LOG;
	public static final String writeCallLog = Manifest.permission.WRITE_CALL_LOG;
	/**
	 * This and the next constant are Settings intent actions, not manifest permission names, even
	 * though they sit in the permissions array.
	 */
	public static final String manageWriteSettings = Settings.ACTION_MANAGE_WRITE_SETTINGS;
	public static final String manageOverlayPermission = Settings.ACTION_MANAGE_OVERLAY_PERMISSION;

    /**
     * openOverlaySettings reads index 10, which is manageWriteSettings, so reordering this array
     * changes the screen it opens.
     */
    public static final String[] permissions = new String[]{
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.CAMERA,
			Manifest.permission.READ_SMS,
			"android.permission.WRITE_SMS",
			Manifest.permission.READ_CONTACTS,
			Manifest.permission.WRITE_CONTACTS,
			readCallLog,
			writeCallLog,
			Manifest.permission.ACCESS_COARSE_LOCATION,
			manageWriteSettings,
			manageOverlayPermission
	};

    public static void requestPermissions(final int requestCode, final Activity activity, final String[] requestPermissions, final PermissionListener listener) {
        // Before API 23 there are no runtime permissions, so the listener is told at once that
        // they are granted.
        if (Build.VERSION.SDK_INT < 23) {
            listener.onPermissionsGranted(requestCode);
        } else {
            final List<String> newRequestPermissions = new ArrayList<>();
            int length = requestPermissions.length;
            for (int i = 0; i < length; i++) {
                String requestPermission = requestPermissions[i];
                if (ContextCompat.checkSelfPermission(activity, requestPermission) != PackageManager.PERMISSION_GRANTED) {
                    newRequestPermissions.add(requestPermission);
                }
            }
            if (!newRequestPermissions.isEmpty()) {
                List<String> neverShowPermissions = null;
                List<String> shouldShowPermissions = null;
                int newLength = newRequestPermissions.size();
                for (int j = 0; j < newLength; j++) {
                    String newRequestPermission = newRequestPermissions.get(j);
                    // A true result means the user refused before without choosing never to be
                    // asked again. A false result covers both a first request and a permanent
                    // refusal.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, newRequestPermission)) {
                        if (shouldShowPermissions == null) {
                            shouldShowPermissions = new ArrayList<>();
                        }
                        shouldShowPermissions.add(newRequestPermission);
                    } else {
                        if (neverShowPermissions == null) {
                            neverShowPermissions = new ArrayList<>();
                        }
                        neverShowPermissions.add(newRequestPermission);
                    }
                }
                // Rebuilds the list with rationale permissions first. For example, [CAMERA,
                // READ_CONTACTS] where only READ_CONTACTS has a rationale becomes [READ_CONTACTS,
                // CAMERA].
                newRequestPermissions.clear();
                if (shouldShowPermissions != null) {
                    newRequestPermissions.addAll(shouldShowPermissions);
                }
                if (neverShowPermissions != null) {
                    newRequestPermissions.addAll(neverShowPermissions);
                }

                if (shouldShowPermissions != null) {
                    // Built from the whole reordered list, so the dialog names every missing
                    // permission, not only those with a rationale.
                    final String[] shouldShowPerms = newRequestPermissions.toArray(new String[newRequestPermissions.size()]);
                    // Codes 80 and 81 use the dialog variant without the top image. Both branches
                    // request the same set when the user agrees.
                    if (requestCode == 80 || requestCode == 81) {
						showPermissionDialogNoHide(activity, shouldShowPerms, new PermissionDialog.PermissionListener() {
							@Override
							public void onAction(PermissionDialog dialog) {
								listener.onPermissionsRefused(requestCode, shouldShowPerms);
								dialog.dismiss();
							}
						}, new PermissionDialog.PermissionListener() {
							@Override
							public void onAction(PermissionDialog dialog) {
								String[] perms = newRequestPermissions.toArray(new String[newRequestPermissions.size()]);
								ActivityCompat.requestPermissions(activity, perms, requestCode);
								dialog.dismiss();
							}
						}, false);
                    } else {
						showPermissionDialog(activity, shouldShowPerms, new PermissionDialog.PermissionListener() {
							@Override
							public void onAction(PermissionDialog dialog) {
								listener.onPermissionsRefused(requestCode, shouldShowPerms);
								dialog.dismiss();
							}
						}, new PermissionDialog.PermissionListener() {
							@Override
							public void onAction(PermissionDialog dialog) {
								ActivityCompat.requestPermissions(activity, shouldShowPerms, requestCode);
								dialog.dismiss();
							}
						}, false);
                    }

                } else {
                    // No rationale is due, so the system is asked directly. The result comes back
                    // through the activity's permission callback.
                    ActivityCompat.requestPermissions(activity, newRequestPermissions.toArray(new String[newRequestPermissions.size()]), requestCode);
                }
            } else {
                listener.onPermissionsGranted(requestCode);
            }
        }
    }

    @TargetApi(23)
    public static void onRequestPermissionsResult(
            final Activity activity, final PermissionListener listener, final int requestCode,
            final String[] permissions, int[] grantResults) {
        // With no listener, or with both arrays empty, the result goes to the activity's own
        // handler instead.
        if (listener == null || (permissions.length == 0 && grantResults.length == 0)) {
            activity.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            List<String> refusePermissions = null;
            int length = grantResults.length;
            for (int i = 0; i < length; i++) {
                // grantResults[i] is paired with permissions[i] by position.
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    if (refusePermissions == null) {
                        refusePermissions = new ArrayList<>();
                    }
                    refusePermissions.add(permissions[i]);
                }
            }
            if (refusePermissions != null && refusePermissions.size() != 0) {
                // For codes 80 and 81 only storage and coarse location are asked again. For
                // example, with CAMERA and storage refused and a storage rationale due, only
                // storage is requested again. If neither rationale is due, the refusal list
                // shrinks to those two permissions.
                if (requestCode == 80 || requestCode == 81) {
                    final List<String> requestPermissions = new ArrayList<>();
                    if (refusePermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        requestPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }

                    if (refusePermissions.contains(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        requestPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                    }

                    if (requestPermissions.size() > 0) {
                        boolean externalStorage=ActivityCompat.shouldShowRequestPermissionRationale(
                                activity,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        boolean location=
                                ActivityCompat.shouldShowRequestPermissionRationale(
                                activity,
                                Manifest.permission.ACCESS_COARSE_LOCATION);
                        if (externalStorage || location) {
                            String[] newPers = requestPermissions.toArray(new String[requestPermissions.size()]);
                            requestPermissions(requestCode, activity, newPers, listener);
                            return;
                        } else {
                            refusePermissions.clear();
                            refusePermissions.addAll(requestPermissions);
                        }
                    }

                }
                final String[] onRequestPermissions = refusePermissions.toArray(new String[refusePermissions.size()]);

                // If any refused permission can still be asked normally, the whole refused set
                // goes back through requestPermissions, which shows the explanation dialog again.
                for (final String refusePermission : refusePermissions) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, refusePermission)) {

                        requestPermissions(requestCode, activity, onRequestPermissions, listener);
                        return;
                    }
                }

				// Reached when no refused permission can be asked again. The dialog uses the
				// never-show style, and its grant action opens this app's settings page.
				showPermissionDialog(activity, onRequestPermissions, new PermissionDialog.PermissionListener() {
					@Override
					public void onAction(PermissionDialog dialog) {
						listener.onPermissionsRefused(requestCode, onRequestPermissions);
						dialog.dismiss();
					}
				}, new PermissionDialog.PermissionListener() {
					@Override
					public void onAction(PermissionDialog dialog) {
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
								Uri.fromParts("package", activity.getPackageName(), null));
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						activity.startActivity(intent);
						// The listener hears this as soon as settings opens, before the user has
						// changed anything there.
						listener.onPermissionsGrantInSet(requestCode);
						dialog.dismiss();
					}
				}, true);

            } else {
                listener.onPermissionsGranted(requestCode);
            }
        }
    }

    /**
     * Returns true below API 23 or when writing is already allowed. Otherwise it shows a dialog
     * and returns false, and the outcome comes later: a cancel with code 911 or the opened
     * settings screen. Callers must check again afterwards.
     */
    public static boolean checkWriteSettings(final PermissionListener listener, final Activity activity) {
        if (Build.VERSION.SDK_INT >= 23 && !Settings.System.canWrite(activity)) {
			showPermissionDialog(activity, new String[]{PermissionHelper.manageWriteSettings}, new PermissionDialog.PermissionListener() {
				@Override
				public void onAction(PermissionDialog dialog) {
					dialog.dismiss();
					Toast.makeText(activity, R.string.permission_need, Toast.LENGTH_SHORT).show();
					listener.onPermissionsCancel(911);
				}
			}, new PermissionDialog.PermissionListener() {
				@Override
				public void onAction(PermissionDialog dialog) {
					dialog.dismiss();
					openOverlaySettings(activity);
				}
			}, false);
            return false;
        }
        return true;
    }

    private static void openOverlaySettings(Activity activity) {
        // Index 10 holds ACTION_MANAGE_WRITE_SETTINGS, so despite the method name this opens the
        // write-settings screen for this package.
        Intent settings = new Intent(PermissionHelper.permissions[10],
                Uri.parse("package:" + activity.getPackageName()));


        //判断是否有能处理指定intent 信息的组件

        if (activity.getPackageManager()
                .queryIntentActivities(settings, 0)
                .size() > 0) {
            activity.startActivity(settings);
        }
    }

    /**
     * Every caller passes the refuse action first and the grant action second. isNeverShow
     * switches to the settings-oriented look: bottom title shown, top image hidden.
     */
    private static void showPermissionDialog(Context context, String[] permission, PermissionDialog.PermissionListener listener, PermissionDialog.PermissionListener listener1,boolean isNeverShow) {


        PermissionDialog.Builder builder=new PermissionDialog.Builder(context);
        Dialog dialog=builder.build(permission, listener, listener1);
        if(isNeverShow) {

            builder.setBottomTitleVisibility(View.VISIBLE);
            builder.setTopImageVisibility(View.GONE);
        }
        dialog.show();
    }

    /**
     * The top image is hidden in every case, and isNeverShow controls only the bottom title.
     */
    private static void showPermissionDialogNoHide(Context context, String[] permission, PermissionDialog.PermissionListener listener, PermissionDialog.PermissionListener listener1, boolean isNeverShow) {


        PermissionDialog.Builder builder=new PermissionDialog.Builder(context);
        Dialog dialog=builder.build(permission, listener, listener1);
        builder.setTopImageVisibility(View.GONE);
        if(isNeverShow) {

            builder.setBottomTitleVisibility(View.VISIBLE);
        }
        dialog.show();

    }

    public static void showNotPermissionToast(Context context){
        Toast.makeText(context, R.string.not_permission, Toast.LENGTH_SHORT).show();
    }
}
