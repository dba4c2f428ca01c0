/*
 * Drives a file browser screen that lists directories and lets the user check files for selection
 * type 4. The constructor wires the presenter to the navigator view, a FileBrowserSourceImpl and
 * the AppSetup singleton, and onViewDidLoad then opens the directory left in
 * StoragePresenter.currentPath. Each navigation lists a directory through the source, turns the
 * files into NavItem rows with buildItems and pushes them to the view along with a nav entry.
 * Checking a row records a FileBean in AppSetup and the path in the source's own selected set, and
 * the view's next group follows the source's selected count.
 */
package com.daldevel.presenter.impl.browser;

import android.content.Context;
import android.text.TextUtils;

import com.daldevel.presenter.contract.nav.browser.FileBrowserContract;
import com.daldevel.presenter.ui.resource.ResourceDetailPage;
import com.daldevel.processor.Constant;
import com.daldevel.processor.FileUtils;
import com.daldevel.processor.def.selection.AppSetup;
import com.daldevel.processor.def.transfer.browser.FileBrowserSource;
import com.daldevel.processor.entity.FileBean;
import com.daldevel.processor.impl.resource.browser.FileBrowserSourceImpl;
import com.daldevel.ui.base2.BaseItem;
import com.daldevel.ui.nav.NavItem;
import com.daldevel.ui.nav.navigator.NavigatorView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileBrowserPresenter implements FileBrowserContract,
        AppSetup.TransferListener {

    private static final String TAG = FileBrowserPresenter.class.getSimpleName();
    private final FileBrowserSource fileSource;
    private final NavigatorView view;
    private final Context context;

    public FileBrowserPresenter(NavigatorView view) {
        this.view = view;
        this.view.setViewListener(this);
        fileSource = new FileBrowserSourceImpl();
        fileSource.setListener(this);
        // The hosting activity doubles as the Context used in onItemCheck to read APK labels.
        this.context = this.view.getActivity();
        AppSetup.getInstance().addListener(this);
    }

    /**
     * When the source returns null, neither the list nor the nav bar changes.
     */
    public void navigateTo(File file) {
        List<File> files = fileSource.listFiles(file.getAbsolutePath());
        if (files != null) {
            view.refresh(buildItems(files));
            view.addNavItem(file);
        }
    }

    /**
     * Directories become rows of type 4 with no selection handling. For plain files the key is the
     * bean's file URL, and the source marks it selected if AppSetup already holds an equal bean
     * under type 4 or the source already had the key. This is how selections made elsewhere show
     * as checked after a rebuild.
     */
    private List<NavItem> buildItems(List<File> files) {
        List<NavItem> items = new ArrayList();
        for (File file : files) {
            FileBean fileBean;
            if (!file.isDirectory()) {
                fileBean = FileBean.fromFile(file);
                NavItem navItem = new NavItem();
                navItem.key = fileBean.getFile_url();
                // This check relies on FileBean equality, because the bean is rebuilt from the
                // File on every call.
                if (AppSetup.getInstance().getSelected(4).contains(fileBean)
                        || fileSource.getSelectedItems().contains(navItem.key)) {
                    fileSource.select(navItem.key);
                }
                items.add(navItem);
            }else{
                fileBean = FileBean.fromDirectory(file);
                NavItem navItem = new NavItem();
                navItem.key = fileBean.getFile_url();
                navItem.type = 4;
                items.add(navItem);
            }
        }
        return items;
    }

    public void refresh() {
        // Lists the source's parent listing rather than a given path, and adds no nav entry.
        List<File> files = fileSource.listParent();
        if (files != null) {
            view.refresh(buildItems(files));
        }
    }

    @Override
    public void updateNavGroup() {
        // The next group is visible only while at least one path is selected in the source; its
        // badge gets the same count.
        if (fileSource.getSelectedCount() == 0) {
            view.hideNextGroup();
        }else {
            view.showNextGroup();
        }
        view.updateItems();
        view.updateNextGroup(fileSource.getSelectedCount());
    }

    @Override
    public void onItemClick(NavItem item, int pos) {
        // Every row is passed to navigateTo; whether the view changes depends on what listFiles
        // returns for that path.
        String path = item.key;
        File target = new File(path);
        navigateTo(target);
        view.updateItems();
    }

    @Override
    public void onItemCheck(NavItem item, int pos) {
        // The flag is flipped first, so the branch below acts on the new state.
        item.checked = !item.checked;
        String path = item.key;

        if (!TextUtils.isEmpty(path)) {
            if (item.checked) {
                FileBean fileBean = FileBean.fromFile(new File(path));
                // A null bean returns before anything is selected or the row is redrawn.
                if (fileBean == null) {
                    return;
                }
                // For APK files the display name becomes the app label plus the extension, so a
                // label of Notes with type apk gives Notes.apk.
                if (Constant.FileBeanType.fromString(fileBean.getFile_type()) == Constant.FileBeanType.APK) {
                    fileBean.setFile_name(FileUtils.getAppLabel(context,new File(path)) + "." + fileBean.getFile_type());
                }
                // AppSetup and the source are updated together, because buildItems and
                // isItemChecked read them separately.
                AppSetup.getInstance().select(4, new FileBean[]{fileBean});
                fileSource.select(path);
            } else {
                FileBean fileBean = FileBean.fromFile(new File(path));
                AppSetup.getInstance().deselect(4, fileBean);
                fileSource.unselect(path);
            }
        }
        view.updateItem(pos);
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onViewDidLoad(Context context) {
        // Depends on StoragePresenter.setCurrentLocation having run; a null path makes the File
        // constructor throw NullPointerException.
        String startPath = StoragePresenter.currentPath;
        navigateTo(new File(startPath));
        // Restores the next group when selections survive from an earlier visit.
        if (fileSource.getSelectedCount() != 0) {
            view.showNextGroup();
            view.updateNextGroup(fileSource.getSelectedCount());
        }
    }

    @Override
    public void onViewWillDisappear(Context context) {
    }

    @Override
    public void onViewAttached() {
    }

    @Override
    public void onViewResumed() {
    }

    @Override
    public void showSettingsFragment() {
        view.getActivity()
                .getSupportFragmentManager()
                .beginTransaction()
                .replace(view.getContainerID(), new ResourceDetailPage())
                .commit();
    }

    @Override
    public int getStorageType() {
        // The storage type stored alongside currentPath by StoragePresenter.setCurrentLocation.
        return StoragePresenter.currentIndex;
    }

    @Override
    public void refreshTimes(int times){
        // Calls refresh the given number of times; zero or a negative count does nothing.
        for (int i=0;i<times;i++){
            refresh();
        }
    }

    @Override
    public void onItemToggled(boolean selected, BaseItem item) {
    }

    @Override
    public boolean isItemChecked(BaseItem item) {
        // Checked state is read from the source's set of paths, not from the item's own checked
        // flag.
        return fileSource.isSelected(item.key);
    }

    @Override
    public void onDataReload() {
        // Clears the source's state; the view is not redrawn here.
        fileSource.reset();
    }

    @Override
    public void onFileAdded(int type, FileBean file) {
    }

    @Override
    public void onFileRemoved(int type, FileBean file) {

    }

    @Override
    public void onStateChanged(int state) {

    }
}
