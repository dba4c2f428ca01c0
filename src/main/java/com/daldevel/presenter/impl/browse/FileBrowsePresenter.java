/*
 * Drives a navigator screen that browses the file system one directory at a time and lets the user
 * pick files. It lists a directory through a FileSource, turns the entries into NavItems for the
 * view, and adds the directory to the view's navigation trail. Picked paths are held in the
 * FileSource while browsing. confirm copies them into the shared AppSetup selection under category
 * 4, and saveChecked removes them from it. Whenever a listing is built, files already stored in
 * AppSetup are marked again in the FileSource, so earlier picks show as checked.
 */
package com.daldevel.presenter.impl.browse;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.daldevel.presenter.contract.nav.navigator.FilePresenter;
import com.daldevel.processor.Constant;
import com.daldevel.processor.FileUtils;
import com.daldevel.processor.def.selection.AppSetup;
import com.daldevel.processor.def.resource.source.FileSource;
import com.daldevel.processor.entity.FileBean;
import com.daldevel.processor.impl.resource.source.FileSourceImpl;
import com.daldevel.ui.base2.BaseItem;
import com.daldevel.ui.nav.NavItem;
import com.daldevel.ui.nav.navigator.NavigatorView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileBrowsePresenter implements FilePresenter {

    private static final String TAG = FileBrowsePresenter.class.getSimpleName();
    private final NavigatorView view;
    private final FileSource fileSource;
    /**
     * Set by loadRootFiles: true when the source returned a root list, false when it returned
     * null. onBackPressed uses it to choose between navigating back and finishing.
     */
    private boolean loaded;
    private final PackageManager packageManager;
    /**
     * Taken from the view's activity. confirm needs it to read the app label of picked APK files.
     */
    private final Context context;

    /**
     * Registers itself as listener on both the view and the new FileSourceImpl, so the view must
     * already return its activity at construction time.
     */
    public FileBrowsePresenter(NavigatorView view) {
        this.view = view;
        this.view.setViewListener(this);
        fileSource = new FileSourceImpl();
        fileSource.setListener(this);
        packageManager = this.view.getActivity().getPackageManager();
        context = this.view.getActivity();
    }

    /**
     * A null listing leaves the view untouched and adds no navigation entry, so a folder that
     * cannot be listed simply does not open.
     */
    public void openDirectory(File file) {
        List<File> files = fileSource.listFiles(file.getAbsolutePath());
        if (files != null) {
            view.refresh(toItems(files));
            view.addNavItem(file);
        }
    }

    /**
     * Replaces the view's items with the roots. The navigation trail is not changed here.
     */
    public void loadRootFiles() {
        List<File> files = fileSource.listRoots();
        if (files != null) {
            loaded = true;
            view.refresh(toItems(files));
        } else {
            loaded = false;
        }
    }

    public boolean hasLoadedFiles() {
        return loaded;
    }

    /**
     * Directories get only a key and a type. Files get a key, and they are selected in the source
     * again if their bean is already in AppSetup's category 4 or their path is already held by the
     * source, so isItemChecked reports them as checked.
     */
    private List<NavItem> toItems(List<File> files) {
        List<NavItem> result = new ArrayList<>();
        for (File file : files) {
            if (file.isDirectory()) {
                FileBean diskFile = FileBean.fromDirectory(file);
                NavItem fileItem = new NavItem();
                fileItem.key = diskFile.getFile_url();
                // directory entries are marked with item type 4
                fileItem.type = 4;
                result.add(fileItem);
            } else {
                FileBean diskFile = FileBean.fromFile(file);
                NavItem fileItem = new NavItem();
                fileItem.key = diskFile.getFile_url();
                if (AppSetup.getInstance().getSelected(4).contains(diskFile) ||
                        fileSource.selectedPaths().contains(fileItem.key)) {
                    fileSource.select(fileItem.key);
                }
                result.add(fileItem);
            }
        }
        return result;
    }

    @Override
    public void onItemClick(NavItem item, int position) {
        // Every clicked key is treated as a directory. If listFiles returns null for it, nothing
        // visible changes apart from updateItems.
        String path = item.key;
        openDirectory(new File(path));
        this.view.updateItems();
    }

    @Override
    public void onItemCheck(NavItem item, int position) {
        // The new state is the flip of item.checked. The source is kept in step and only the
        // changed row is redrawn.
        item.checked = !item.checked;
        if (item.checked) {
            fileSource.select(item.key);
        } else {
            fileSource.deselect(item.key);
        }
        view.updateItem(position);
    }

    @Override
    public void onBackPressed() {
        // Reloads the roots first. Only when they could be listed does the view pop back;
        // otherwise the screen closes.
        loadRootFiles();
        if (hasLoadedFiles()) {
            view.navBack();
        } else {
            view.finish();
        }
    }

    @Override
    public void onViewDidLoad(Context activity) {
        String path = view.getIntentPath();
        openDirectory(new File(path));
        // A non-zero count here can come from files re-selected in the source while the first
        // listing was built.
        if (fileSource.selectedCount() != 0) {
            view.showNextGroup();
            view.updateNextGroup(fileSource.selectedCount());
        }
    }

    @Override
    public void onViewWillDisappear(Context activity) {
    }

    @Override
    public void popBack(int pressedTime) {
        // Each pass reloads the root listing, so a count of zero or less does nothing.
        for (int i = 0; i < pressedTime; i++) {
            loadRootFiles();
        }
    }

    @Override
    public void saveChecked() {
        // Every held path is removed from AppSetup's category 4 before the local selection is
        // emptied.
        for (String path : fileSource.selectedPaths()) {
            FileBean bean = FileBean.fromFile(new File(path));
            AppSetup.getInstance().deselect(4,bean);
        }
        fileSource.clearSelected();
    }

    @Override
    public void confirm() {
        // Empty paths and null beans are skipped. For an APK the stored name becomes the app
        // label, a dot and the bean's file type. The bean is then added to category 4, and the
        // screen closes after the loop.
        for (String path : fileSource.selectedPaths()) {
            if(!TextUtils.isEmpty(path)){
                FileBean bean = FileBean.fromFile(new File(path));
                if(bean != null){
                    if(Constant.FileBeanType.fromString(bean.getFile_type()) == Constant.FileBeanType.APK){
                        String label = com.daldevel.processor.FileUtils.getAppLabel(context,new File(path));
                        bean.setFile_name(label + "." + bean.getFile_type());
                    }
                    AppSetup.getInstance().select(4,new FileBean[]{bean});
                }
            }
        }
        view.finish();
    }

    @Override
    public void onViewResumed() {

    }

    @Override
    public int getInitialPosition() {
        return 0;
    }

    @Override
    public void refreshNavigation() {
        // The next group is hidden only at zero selections, and the count is pushed to the view in
        // both cases.
        if(fileSource.selectedCount() == 0){
            this.view.hideNextGroup();
        }else{
            this.view.showNextGroup();
        }
        this.view.updateItems();
        this.view.updateNextGroup(fileSource.selectedCount());
    }

    @Override
    public void onItemChecked(boolean check, BaseItem item) {
        // Works like onItemCheck but without a redraw. The check argument is not read; the new
        // state comes from flipping item.checked.
        item.checked = !item.checked;
        if (item.checked) {
            fileSource.select(item.key);
        } else {
            fileSource.deselect(item.key);
        }
    }

    @Override
    public boolean isItemChecked(BaseItem item) {
        // Checked state is read from the source rather than from item.checked.
        return fileSource.isSelected(item.key);
    }

}
