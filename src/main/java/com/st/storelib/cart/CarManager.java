/*
 * Runs an app-store download cart: a process-wide singleton that holds cart entries, downloads
 * their APKs one at a time into the public Downloads folder, starts installation when a file
 * arrives, and follows install, update and uninstall broadcasts for those packages. Entries live
 * in three parallel lists plus a database copy through StoreDao, which init restores on startup.
 * init must run before addCar, removeCar or any status query, since it sets the context and DAO.
 * Each status change goes to the CarChangeListener set, and cart add/remove events go to the
 * single lifecycle listener.
 */
package com.st.storelib.cart;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.st.storelib.api.ActionCallback;
import com.st.storelib.api.StoreApi2;
import com.st.storelib.base.StoreLib;
import com.st.storelib.database.StoreDao;
import com.st.storelib.model.app.AppInfo;
import com.st.storelib.model.app.AppStatus;
import com.st.storelib.util.StoreUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

public class CarManager implements PackageListener {

    /**
     * Resolved once when the class loads; every APK path and the FileCallback target directory are
     * built from it.
     */
    private static String downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
    @SuppressLint("StaticFieldLeak")
    private static CarManager instance;
    private Context context;
    /**
     * cars, downUrls and packageNames are parallel: position i in each describes the same app, and
     * lookups by package name take the index from packageNames and read cars at that index.
     */
    private List<AppInfo> cars;    //购物车数据
    private List<String> downUrls;  //下载地址记录
    private Set<CarChangeListener> listeners;
    private CarLifecycleListener lifecycleListener;
    private Queue<AppInfo> waitingQueue;    //等待下载的队列
    /**
     * Null when idle, which is what lets enqueueCar start a new download at once instead of only
     * queueing it.
     */
    private AppInfo currentTask;    //当前任务
    private List<String> packageNames;
    private StoreDao appDao;

    private CarManager() {
        downUrls = new ArrayList<>();
        cars = new ArrayList<>();
        packageNames = new ArrayList<>();
        waitingQueue = new LinkedList<>();
        listeners = new HashSet<>();
    }

    /**
     * Creates the singleton lazily; the second null check inside the class lock stops two threads
     * that both passed the first check from each building an instance.
     */
    public static CarManager getInstance() {
        if (instance == null) {
            synchronized (CarManager.class) {
                if (instance == null) {
                    instance = new CarManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only the first call has effect because it sets context; the application context is kept so
     * the long-lived singleton does not hold the caller's Activity. appDao must exist before
     * restoreCars, which reads from it.
     */
    public void init(Context context) {
        if (this.context == null) {
            this.context = context.getApplicationContext();
            appDao = new StoreDao(this.context);
            //初始化购物车数据
            restoreCars();
            //注册广播
            PackageReceiver.register(this.context, this);
        }
    }

    /**
     * When the package has a cart entry, returns that entry's own status object, not a copy, so
     * later changes show through it; otherwise builds a fresh status from the installed check with
     * progress 0.
     */
    public AppStatus getAppStatus(String pkgName) {
        synchronized (CarManager.class) {
            AppStatus status;
            int index = packageNames.indexOf(pkgName);
            if (index < 0 || cars.size() <= index) {
                //6: 已安装, 0: 未安装
                int appStatus = StoreUtils.isPackageInstalled(context, pkgName) ? 6 : 0;
                status = new AppStatus(appStatus, 0);
            } else {
                status = cars.get(index).status;
            }
            return status;
        }
    }

    /**
     * Returns the live backing list, not a copy, and reads it without taking the class lock.
     */
    public List<AppInfo> getCars() {
        return cars;
    }

    /**
     * Returns null when the package has no cart entry.
     */
    public String getFilePath(String pkgName) {
        synchronized (CarManager.class) {
            String path = null;
            int index = packageNames.indexOf(pkgName);
            if (index >= 0 && cars.size() > index) {
                path = cars.get(index).filePath;
            }
            return path;
        }
    }

    /**
     * Null is ignored, and adding the same listener twice has no effect because the listeners are
     * kept in a HashSet.
     */
    public void addListener(CarChangeListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(CarChangeListener listener) {
        listeners.remove(listener);
    }

    public void setLifecycleListener(CarLifecycleListener listener) {
        lifecycleListener = listener;
    }

    //添加任务
    public void addCar(AppInfo item, ActionCallback callback) {
        // item.status must already be non-null. The path is the Downloads folder plus the
        // sanitized name, the same file name the FileCallback later writes to.
        item.filePath = downloadDir + "/" + apkFileName(item.name);
        // Status 1 is set on every call, including re-adds coming from resumeDownload.
        item.status.status = 1;

        synchronized (CarManager.class) {
            // Existing entries are matched through AppInfo.equals; a new item is appended to all
            // three lists at the same position.
            int index = cars.indexOf(item);
            if (index < 0) {
                cars.add(item);
                downUrls.add(item.downloadHref);
                packageNames.add(item.pkgName);
                Log.d("StoreCar", "Add Car : " + item);
                if (lifecycleListener != null) {
                    lifecycleListener.onCarAdded(item);
                }
            } else if (downUrls.size() > index) { //替换原有positon位置上的地址
                String oldUrl = downUrls.get(index);
                downUrls.set(index, item.downloadHref);
                String newUrl = downUrls.get(index);
                if (!oldUrl.equals(newUrl)) {
                    Log.e("StoreCar", "Warning ! Store is change ?");
                } else {
                    Log.d("StoreCar", "Same store.");
                }
            }
        }
        // Listeners are told after the lock is released; then the item is persisted, queued, and
        // the click is reported with reportCd and the caller's callback.
        notifyListeners(item);

        appDao.saveApp(item);
        //开始加入队列
        enqueueCar(item);

        StoreApi2.getInstance().reportClicks(item.reportCd, callback);

        Log.d("StoreCar", "Enqueue Car : " + item);
    }

    //按照队列顺序执行下载
    private void enqueueCar(AppInfo item) {
        // With no running task and an empty queue the item is queued and started immediately;
        // otherwise it waits, and an item already queued (by equals) is not added twice.
        if (currentTask == null && waitingQueue.isEmpty()) { //当前没有任务还没有等待的任务
            waitingQueue.add(item);
            startNextDownload();
        } else {
            if (!waitingQueue.contains(item))
                waitingQueue.add(item);
        }
    }

    //从队列开始任务
    private void startNextDownload() {
        // poll returns null on an empty queue, which leaves currentTask null and ends the chain
        // until the next enqueueCar.
        currentTask = waitingQueue.poll();
        if (currentTask != null) {
            // The request is tagged with its download URL so removeCar can cancel it with
            // cancelTag using the same string.
            OkGo.<File>get(currentTask.downloadHref)
                    .tag(currentTask.downloadHref)
                    .execute(new FileCallback(downloadDir, apkFileName(currentTask.name)) {

                        @Override
                        public void onStart(Request<File, ? extends Request> request) {
                            if (currentTask != null) {
                                // Each callback creates an AppStatus when the entry has none and
                                // otherwise mutates the shared one, so holders of that object from
                                // getAppStatus see the update.
                                if (currentTask.status == null) {
                                    currentTask.status = new AppStatus(2, 0);
                                } else {
                                    // Status 2 with progress 0 marks the start; downloadProgress
                                    // keeps status 2 while raising the progress.
                                    currentTask.status.status = 2;
                                    currentTask.status.progress = 0;
                                }
                                notifyListeners(currentTask);
                            }
                        }

                        @Override
                        public void onSuccess(Response<File> response) {
                            if (currentTask != null) {
                                if (currentTask.status == null) {
                                    currentTask.status = new AppStatus(4, 100);
                                } else {
                                    // Status 4 with progress 100 is the same pair restoreCars
                                    // assigns to a complete APK whose package is not installed.
                                    currentTask.status.status = 4;
                                    currentTask.status.progress = 100;
                                }
                                notifyListeners(currentTask);

                                // Reports with reportDc, then hands the saved file to the
                                // installer; filePath matches the FileCallback target because both
                                // are built with apkFileName.
                                StoreApi2.getInstance().reportClicks(currentTask.reportDc, null);

                                Log.d("StoreCar", "Task completed : " + currentTask);
                                /** 如果下载完成 开始安装 **/
                                if (StoreLib.logEnabled){
                                    Log.e("dev", "StoreCar onSuccess: 开始安装应用");
                                }
                                StoreUtils.installApk(context, currentTask.filePath, false);
                            } else {
                                Log.e("StoreCar", "Task completed error !!!");
                            }
                        }


                        @Override
                        public void downloadProgress(Progress progress) {
                            if (currentTask != null) {
                                if (currentTask.status == null) {
                                    // The fraction is scaled to a whole percent; for example a
                                    // fraction of 0.456 becomes 45.6 and rounds to 46.
                                    currentTask.status = new AppStatus(2, (Math.round(progress.fraction * 100)));
                                } else {
                                    currentTask.status.status = 2;
                                    currentTask.status.progress = (Math.round(progress.fraction * 100));
                                }
                                notifyListeners(currentTask);
                            }
                        }

                        @Override
                        public void onError(Response<File> response) {
                            if (currentTask != null) {
                                if (currentTask.status == null) {
                                    // A failed download falls back to status 0 with progress 0,
                                    // the same pair getAppStatus gives for an app that is not
                                    // installed.
                                    currentTask.status = new AppStatus(0, 0);
                                } else {
                                    currentTask.status.status = 0;
                                    currentTask.status.progress = 0;
                                }
                                notifyListeners(currentTask);
                            }

                            Log.d("StoreCar", "Task error", response.getException());
                        }

                        @Override
                        public void onFinish() {
                            // Starts the next queued entry only after this request has ended,
                            // which keeps downloads strictly one at a time.
                            startNextDownload();
                        }
                    });
        }
    }

    //恢复任务
    public void resumeDownload(String filePath) {
        // filePath must be non-null; the first cart entry whose path equals it is passed back
        // through addCar, which requeues it and reports the click again with no callback.
        AppInfo item = null;
        synchronized (CarManager.class) {
            for (AppInfo appInfo : cars) {
                if (filePath.equals(appInfo.filePath)) {
                    item = appInfo;
                    break;
                }
            }
        }
        if (item != null)
            addCar(item, null);
    }

    //删除任务
    public void removeCar(AppInfo item) {
        // The lifecycle listener is told before the entry leaves the lists, so it can still look
        // the entry up.
        if (lifecycleListener != null) {
            lifecycleListener.onCarRemoved(item);
        }
        synchronized (CarManager.class) {
            appDao.deleteByPackage(item.pkgName);
            waitingQueue.remove(item);
            // Only the running download needs cancelling; a queued one was just dropped from
            // waitingQueue.
            if (item.equals(currentTask)) {
                OkGo.getInstance().cancelTag(item.downloadHref);
            }
            // Removal here is by value: equals for cars, string matching for the URL and package
            // lists.
            cars.remove(item);
            downUrls.remove(item.downloadHref);
            packageNames.remove(item.pkgName);
        }
        // With the package gone from packageNames, getAppStatus falls back to the installed check,
        // so listeners receive status 6 or 0.
        item.status = getAppStatus(item.pkgName);
        notifyListeners(item);

        deleteFile(item.filePath);
    }

    private static String apkFileName(String name) {
        // String.valueOf turns a null name into "null"; slashes are replaced so the name cannot
        // add directories, e.g. "a/b" becomes "a_b.apk".
        String fileName = String.valueOf(name).replace('/', '_').replace('\\', '_');
        return fileName + ".apk";
    }

    private void deleteFile(String filePath) {
        File file = new File(filePath);
        // Missing paths and directories are left alone; the delete result is only logged.
        if (file.exists() && file.isFile()) {
            Log.d("StoreCar", "deleteFile : " + file.delete());
        }
    }

    //恢复任务
    private void restoreCars() {
        synchronized (CarManager.class) {
            // Each stored row gets a status derived from the file on disk and the
            // installed-package check, replacing whatever status the database held.
            List<AppInfo> appListForDao = appDao.loadAll();
            for (AppInfo info : appListForDao) {
                if (info == null)
                    continue;
                // Rows lacking a file path or download URL are deleted from the database and
                // skipped, since they can be neither downloaded nor installed.
                if (info.filePath == null || info.downloadHref == null) {
                    Log.e("StoreCar", "本地数据库初始化缺少必要数值，移除 path : " + info.filePath + ", downUrl : " + info.downloadHref);
                    appDao.deleteByPackage(info.pkgName);
                    continue;
                }
                Log.e("StoreCar", "getAppListForDao: info.filePath = " + info.filePath);
                Log.e("dev", "StoreCar getAppListForDao: info.pkgName= " + info.pkgName);
                // A parseable APK gives 6 if the package is installed, else 4 with progress 100,
                // as after a finished download.
                if (isValidApk(info.filePath)) {//是否是一个合法的apk
                    boolean installed = StoreUtils.isPackageInstalled(context, info.pkgName);
                    if (installed) {//已经安装成功了
                        info.status = new AppStatus(6, 100);
                    } else {
                        info.status = new AppStatus(4, 100);
                    }
                } else {//这种情况要么是已经安装成功了的应用，要么是下载的apk中断了
                    if (StoreUtils.containsPackage(context, info.pkgName)) {//这种情况应该是保存在本地的应用已经安装成功了，但是本地的apk文件已经被删掉了
                        Log.e("dev", "StoreCar getAppListForDao: 这种情况属于已经安装成功了");
                        info.status = new AppStatus(6, 100);
                    } else {
                        Log.e("dev", "StoreCar getAppListForDao: 这种情况属于下载中断");
                        // -1 with progress 0 marks an entry whose file is missing or unreadable
                        // and whose package is absent.
                        info.status = new AppStatus(-1, 0);
                    }
                }
                // Appending to all three lists together keeps their indexes aligned.
                cars.add(info);
                downUrls.add(info.downloadHref);
                packageNames.add(info.pkgName);
            }
        }
    }

    private boolean isValidApk(String filePath) {
        PackageInfo packageInfo;
        String packageName = null;
        try {
            // getPackageArchiveInfo parses the archive without installing it and returns null for
            // a file it cannot read as a package.
            packageInfo = context.getPackageManager().getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                Log.e("dev", "StoreCar isApkFile: ");
                packageName = packageInfo.applicationInfo.packageName;
            }
        } catch (Exception e) {
            Log.d("StoreCar", "isApkFile: 出异常了 = " + e.getMessage());
        }
        // True only when the archive parsed and reported a non-empty package name; any exception
        // counts as invalid.
        return !TextUtils.isEmpty(packageName);
    }

    @Override
    public void onPackageAdded(String pkgName) {
        // Packages outside the cart are ignored. Listeners, reports and the app launch all run
        // while the class lock is held.
        synchronized (CarManager.class) {
            int index = packageNames.indexOf(pkgName);
            if (index >= 0 && cars.size() > index) {
                AppInfo item = cars.get(index);
                // 6 is the installed status; the install is reported with reportIc, and only when
                // upgradeEnabled is the app launched and reportAc sent.
                item.status.status = 6;
                notifyListeners(item);

                StoreApi2.getInstance().reportClicks(item.reportIc, null);

                if (StoreLib.upgradeEnabled) {
                    /** 安装结束后，需要自动把应用打开 **/
                    StoreUtils.launchApp(context, pkgName);
                    /** 自动打开应用后上报 **/
                    StoreApi2.getInstance().reportClicks(item.reportAc, null);
                }
            }
        }
    }

    @Override
    public void onPackageReplaced(String pkgName) {
        // Handles an update exactly like a fresh install: status 6, reportIc, and the optional
        // launch followed by reportAc.
        synchronized (CarManager.class) {
            int index = packageNames.indexOf(pkgName);
            if (index >= 0 && cars.size() > index) {
                AppInfo item = cars.get(index);
                item.status.status = 6;
                notifyListeners(item);

                StoreApi2.getInstance().reportClicks(item.reportIc, null);

                if (StoreLib.upgradeEnabled) {
                    /** 更新结束后，需要自动把应用打开 **/
                    StoreUtils.launchApp(context, pkgName);
                    /** 自动打开应用后上报 **/
                    StoreApi2.getInstance().reportClicks(item.reportAc, null);
                }
            }
        }
    }

    @Override
    public void onPackageRemoved(String pkgName) {
        synchronized (CarManager.class) {
            int index = packageNames.indexOf(pkgName);
            if (index >= 0 && cars.size() > index) {
                AppInfo item = cars.get(index);
                // Listeners receive status 0 while the entry is still in the lists and the
                // database.
                item.status.status = 0;
                if (lifecycleListener != null) {
                    lifecycleListener.onCarRemoved(item);
                }

                notifyListeners(item);

                appDao.deleteByPackage(item.pkgName);

                // Removing by the same index from all three lists keeps them aligned.
                packageNames.remove(index);
                cars.remove(index);
                downUrls.remove(index);
            }
        }
    }

    //数据监听
    private void notifyListeners(AppInfo app) {
        // Listeners are called synchronously on the thread that made the change, including the
        // download callbacks.
        for (CarChangeListener listener : listeners) {
            if (listener != null) {
                listener.onCarChanged(app);
            }
        }
    }

    /**
     * Turns system package broadcasts into PackageListener calls on the cart manager.
     */
    private static class PackageReceiver extends BroadcastReceiver {
        private PackageListener listener;

        private PackageReceiver(PackageListener p) {
            listener = p;
        }

        private static void register(Context context, PackageListener listener) {
            PackageReceiver receiver = new PackageReceiver(listener);
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            // Package broadcasts carry a package: URI, so without this data scheme the filter
            // would match none of them.
            filter.addDataScheme("package");
            context.registerReceiver(receiver, filter);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Uri uri = intent.getData();
            if (uri != null) {
                // For a package: URI the scheme-specific part is the bare package name.
                String pkgName = uri.getSchemeSpecificPart();
                // During an update the system also sends ADDED and REMOVED with EXTRA_REPLACING
                // set; those are skipped so an update reaches only onPackageReplaced and the entry
                // is not removed.
                if (TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_ADDED)
                        && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                    listener.onPackageAdded(pkgName);

                } else if (TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_REPLACED)) {
                    listener.onPackageReplaced(pkgName);

                } else if (TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_REMOVED)
                        && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                    listener.onPackageRemoved(pkgName);
                }
            }
        }
    }
}
