/*
 * Installs APK files either one at a time through the system installer screen, or as a batch on a
 * background thread. In a batch, each file goes to PackageManager.installPackage with an
 * InstallObserver when the app holds INSTALL_PACKAGES, and to the installer screen otherwise.
 * Observers report each result through InstallCallback and remove the file from pendingFiles. The
 * finished callback depends on the caller having registered the files with addPendingFile
 * beforehand.
 */
package com.daldevel.processor.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageInstallObserver;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ApkInstaller {

    private final Activity activity;

    /**
     * InstallObserver reports onInstallFinished when the last file in this set has reported back.
     * Files are removed from it as their installs report back.
     */
    private Set<File> pendingFiles = new HashSet<>();

    /**
     * Call this for every file before installAll, so that onInstallFinished fires when the last
     * one reports back; a file added twice is held once.
     */
    public void addPendingFile(File file) {
        pendingFiles.add(file);
    }

    public ApkInstaller(Activity activity) {
        this.activity = activity;
    }

    /**
     * A null file is ignored.
     */
    public void install(File file) {
        if (file != null) {
            openInstaller(file);
        }
    }

    /**
     * @param files 需要安装的文件
     * 批量安装apk，安装过程是异步的
     */
    public void installAll(final List<File> files){
        // Returns at once while the loop runs on its own thread; null entries are skipped, and the
        // permission is checked again for each file.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (File file : files) {
                    if (file != null){
                        if (hasInstallPermission(activity)){
                            installSilently(file);
                        }else {
                            openInstaller(file);
                        }
                    }
                }
            }
        }).start();
    }

    private void installSilently(File file) {
        InstallObserver installObserver = new InstallObserver(file);
        // The result arrives later, through installObserver.packageInstalled.
        activity.getPackageManager().installPackage(Uri.fromFile(file),installObserver, 2,null);
    }

    private void openInstaller(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // On API 24 and up, a content Uri under the authority packageName + ".fileprovider" is
        // used only when setting the file Uri throws.
        if (Build.VERSION.SDK_INT >= 24) {
            try{
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }catch (Exception e){
                intent.setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider",
                        file), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    private boolean hasPermission(Context context, String permission) {
        // checkCallingOrSelfPermission also accepts a permission held by an IPC caller; outside an
        // IPC it checks this app.
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean hasInstallPermission(Context context){
        return hasPermission(context,android.Manifest.permission.INSTALL_PACKAGES);
    }

    private final class InstallObserver extends IPackageInstallObserver.Stub{

        // 正在安装的文件
        private final File file;

        InstallObserver(File file) {
            this.file = file;
        }

        @Override
        public void packageInstalled(String packageName, int returnCode) throws RemoteException {
            // With no callback set, results are dropped. Each result removes its file from the
            // pending set and gives a per-file onInstalled; removing the last pending file also
            // gives onInstallFinished.
            boolean wasPending = pendingFiles.remove(file);
            if (callback != null){
                callback.onInstalled(file, packageName);
                if (wasPending && pendingFiles.isEmpty()){
                    callback.onInstallFinished();
                }
            }
        }
    }

    // 安装完成回调
    private InstallCallback callback;

    /**
     * Results that arrive while no callback is set are dropped, though their files still leave
     * pendingFiles.
     */
    public void setCallback(InstallCallback callback) {
        this.callback = callback;
    }

    public interface InstallCallback{
        void onInstalled(File file, String packageName);
        void onInstallFinished();
    }
}
