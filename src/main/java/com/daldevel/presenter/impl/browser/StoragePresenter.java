/*
 * Finds storage volumes for a home dialog and records the one the user picks. With read
 * permission, or below Android M, onViewDidLoad takes a first path from the EXTERNAL_STORAGE
 * environment variable and a second from SECONDARY_STORAGE, or else from the first removable
 * volume that StorageManager reports through reflection. Each path that reports a non-zero size
 * becomes a dialog entry. setCurrentLocation stores the choice in package-level statics that
 * FileBrowserPresenter reads, then swaps in a ResourcePage. removeMissingFiles drops type-4
 * selections whose files no longer exist.
 */
package com.daldevel.presenter.impl.browser;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.StatFs;
import android.os.storage.StorageManager;

import com.daldevel.presenter.R;
import com.daldevel.presenter.contract.nav.browser.StorageContract;
import com.daldevel.presenter.ui.resource.ResourcePage;
import com.daldevel.processor.def.selection.AppSetup;
import com.daldevel.processor.entity.FileBean;
import com.daldevel.ui.nav.home.HomeDialogView;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Method;

public class StoragePresenter implements StorageContract {
    private static final String TAG= StoragePresenter.class.getSimpleName();
    private final HomeDialogView view;
    // Location chosen on this page, read by FileBrowserPresenter
    static String currentPath;
    /**
     * The storage type paired with currentPath; FileBrowserPresenter.getStorageType returns it.
     */
    static int currentIndex;

    public StoragePresenter(HomeDialogView view) {
        this.view = view;
        this.view.setViewListener(this);
    }

    @Override
    public void setCurrentLocation(String storagePath, int storageType) {
        // Both statics are set before the fragment transaction, so code reading them afterwards
        // sees the new location.
        currentPath = storagePath;
        currentIndex = storageType;
        showPathFragment(storagePath);
    }

    @Override
    public void onViewDidLoad(Context context) {
        // Without the permission no entries are shown at all.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || context.checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            int iconRes1 = R.drawable.ic_ext_storage;
            int iconRes2 = R.drawable.ic_sd_storage;
            String path1 = System.getenv("EXTERNAL_STORAGE");
            String path2 = System.getenv("SECONDARY_STORAGE");
            // An unset or unreadable SECONDARY_STORAGE falls back to the first removable volume,
            // which may also be null.
            if (path2 == null || !isMountedStorage(path2)) {
                path2 = findVolumePath(context, true);
            }
            String title1 = context.getString(R.string.ext_storage);
            String title2 = context.getString(R.string.sd_storage);
            // Zero, one or two entries may appear, and each needs a non-null path with a non-zero
            // size.
            if (path1 != null && isMountedStorage(path1)) {
                view.showDialog(iconRes1, title1, path1);
            }
            if (path2 != null && isMountedStorage(path2)) {
                view.showDialog(iconRes2, title2, path2);
            }
        }
    }

    @Override
    public void removeMissingFiles() {
        // Iterates over an array copy, so deselecting inside the loop does not change the
        // collection being walked.
        Object[] items = AppSetup.getInstance().getSelected(4).toArray();
        for (Object object: items) {
            FileBean fileBean = (FileBean)object;
            File file = new File(fileBean.getFile_url());
            if (!file.exists()) {
                AppSetup.getInstance().deselect(4, fileBean);
            }
        }
    }

    @Override
    public void onViewWillDisappear(Context context) {
    }

    @Override
    public void onBackPressed() {
    }

    public void showPathFragment(String path) {
        // Replaces the content view with a fresh ResourcePage; the path itself is carried by
        // currentPath.
        view.getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_view, new ResourcePage())
                .commit();
    }

    /**
     * Calls the StorageManager volume list through reflection and returns the path of the first
     * volume whose removable flag equals findRemoveable. It returns null if no volume matches or
     * if any reflective step throws.
     */
    private String findVolumePath(Context context, boolean findRemoveable) {
        StorageManager storageManager = (StorageManager) context
                .getSystemService(Context.STORAGE_SERVICE);
        try {
            Class<?> storageVolumeClass = Class.forName("android.os.storage.StorageVolume");
            Method getVolumeList = storageManager.getClass().getMethod("getVolumeList");
            Method getPath = storageVolumeClass.getMethod("getPath");
            Method isRemovable = storageVolumeClass.getMethod("isRemovable");
            Object result = getVolumeList.invoke(storageManager);
            // The result is only known as Object, so java.lang.reflect.Array reads its length and
            // elements.
            final int length = Array.getLength(result);
            for (int i = 0; i < length; i++) {
                Object storageVolumeElement = Array.get(result, i);
                String path = (String) getPath.invoke(storageVolumeElement);
                boolean removable = (Boolean) isRemovable.invoke(storageVolumeElement);
                if (findRemoveable == removable) {
                    return path;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // A path counts as mounted when it reports a non-zero total size
    private boolean isMountedStorage(String path) {
        long total = 0;
        try {
            StatFs statFs = new StatFs(path);
            long blockSize = statFs.getBlockSize();
            long blockCount = statFs.getBlockCount();
            // Computed in long, so a block size of 4096 times 1,000,000 blocks gives 4,096,000,000
            // without int overflow.
            total = blockSize * blockCount;
        } catch (Exception e) {
        }
        // If StatFs throws, total stays 0 and the path counts as not mounted.
        return total != 0;
    }
}
