/*
 * Presents a media list whose selections live in AppSetup under type 3. With read permission,
 * onViewDidLoad creates a ResourceQuery, loads it through MediaSource and registers with AppSetup.
 * Each bean reported through onFileLoaded becomes a NavItem that is added to the view and mapped
 * back to its bean in itemBeans, so toggles and checked queries can reach AppSetup with the bean.
 * AppSetup callbacks for type 3 trigger a full redraw.
 */
package com.daldevel.presenter.impl.media;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.daldevel.presenter.contract.nav.media.MediaListContract;
import com.daldevel.processor.def.selection.AppSetup;
import com.daldevel.processor.def.transfer.ResourceSource;
import com.daldevel.processor.entity.FileBean;
import com.daldevel.processor.impl.resource.MediaSource;
import com.daldevel.processor.impl.resource.query.ResourceQuery;
import com.daldevel.ui.base2.BaseItem;
import com.daldevel.ui.nav.NavItem;
import com.daldevel.ui.nav.permission.PermissionView;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MediaListPresenter implements MediaListContract,
        AppSetup.TransferListener {

    private static final String TAG = MediaListPresenter.class.getSimpleName();
    private final PermissionView view;
    private final ResourceSource mediaSource;
    private ResourceQuery fileSource;
    /**
     * Gathers every bean from onFileLoaded in arrival order; the set drops beans that are equal.
     */
    private final Set<FileBean> selectedBeans = new LinkedHashSet();
    /**
     * Keyed by the NavItem objects handed to the view. A lookup with an item that toItem did not
     * create yields null.
     */
    private final Map<NavItem, FileBean> itemBeans = new HashMap<NavItem, FileBean>();

    public MediaListPresenter(PermissionView view) {
        this.view = view;
        mediaSource = new MediaSource();
        this.view.setViewListener(this);
        mediaSource.setListener(this);
    }

    @Override
    public void onItemToggled(boolean status, BaseItem item) {
        // status is the previous state and checked becomes its inverse, so status true leads to a
        // deselect.
        item.checked = !status;
        NavItem resourceItem = (NavItem) item;
        if (item.checked) {
            AppSetup.getInstance().select(getMediaType(), new FileBean[]{itemBeans.get(resourceItem)});
        } else {
            AppSetup.getInstance().deselect(getMediaType(), itemBeans.get(resourceItem));
        }
    }

    private int getMediaType() {
        // The single type used for every AppSetup call and for filtering its callbacks here.
        return 3;
    }

    @Override
    public boolean isItemChecked(BaseItem item) {
        NavItem resourceItem = (NavItem) item;
        return AppSetup.getInstance().isSelected(getMediaType(), itemBeans.get(resourceItem));
    }

    @Override
    public void onViewDidLoad(Context context) {
        // Without permission, no query is created and no listener is added, which leaves
        // fileSource null for reload to detect.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || context.checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            fileSource = new ResourceQuery();
            mediaSource.load(context, fileSource);
            AppSetup.getInstance().addListener(this);
        }
    }

    @Override
    public void reload(Context context) {
        // Reuses the query from onViewDidLoad; creates it and adds the AppSetup listener if permission was missing at load time.
        if (fileSource == null) {
            fileSource = new ResourceQuery();
            AppSetup.getInstance().addListener(this);
        }
        mediaSource.load(context, fileSource);
    }

    @Override
    public void onViewWillDisappear(Context context) {
        AppSetup.getInstance().removeListener(this);
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onFileLoaded(FileBean file) {
        selectedBeans.add(file);
        view.addItem(toItem(file));
    }

    @Override
    public void reloadItems() {
        view.setPermissionGranted(false);
    }

    @Override
    public void removeStaleBeans(List<FileBean> itemBeans) {
        // Works on an array copy because deselect changes AppSetup's set. The parameter hides the
        // field of the same name: with {A, B} selected and a list holding only A, B is deselected.
        Object[] items = AppSetup.getInstance().getSelected(getMediaType()).toArray();
        int length = items.length;
        for (int i = 0; i < length; i++) {
            FileBean fileBean = (FileBean) items[i];
            if (!itemBeans.contains(fileBean)) {
                AppSetup.getInstance().deselect(getMediaType(), fileBean);
            }
        }
    }

    private NavItem toItem(FileBean file) {
        NavItem resourceItem = new NavItem();
        resourceItem.key = file.getFile_url();
        itemBeans.put(resourceItem, file);
        return resourceItem;
    }

    @Override
    public void onDataReload() {
        // After a data reload all rows are redrawn and their checks cleared.
        view.updateAll();
        view.clearChecked();
    }

    @Override
    public void onFileAdded(int type, FileBean fileBean) {
        if (type == getMediaType())
            view.updateAll();
    }

    @Override
    public void onFileRemoved(int type, FileBean fileBean) {
        if (type == getMediaType())
            view.updateAll();
    }

    @Override
    public void onStateChanged(int state) {
        // Only a state change for type 3 redraws and clears the checks.
        if (state == getMediaType()) {
            view.updateAll();
            view.clearChecked();
        }
    }
}
