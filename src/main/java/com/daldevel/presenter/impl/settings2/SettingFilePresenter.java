/*
 * Presents two setting entries, wallpaper and network settings, whose selections live in AppSetup
 * under type 6. onViewDidLoad starts one SettingFileSource per setting kind and registers with
 * AppSetup. Each loaded bean becomes a SettingItem whose icon and title come from the bean's file
 * type, and the item-to-bean map lets toggles and checked queries reach AppSetup with the bean.
 * AppSetup callbacks for type 6 redraw the whole view, and the listener is removed when the view
 * disappears.
 */
package com.daldevel.presenter.impl.settings2;

import android.content.Context;

import com.daldevel.presenter.R;
import com.daldevel.presenter.contract.nav.settings.SettingFileContract;
import com.daldevel.ui.core.AppContext;
import com.daldevel.processor.Constant;
import com.daldevel.processor.def.selection.AppSetup;
import com.daldevel.processor.def.transfer.ResourceSource;
import com.daldevel.processor.entity.FileBean;
import com.daldevel.processor.impl.resource.syncdata.SettingFileSource;
import com.daldevel.ui.base2.BaseItem;
import com.daldevel.ui.nav.empty.EmptyView;
import com.daldevel.ui.impl.resource.settings.item.SettingItem;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SettingFilePresenter implements SettingFileContract,
        AppSetup.TransferListener {

    private final EmptyView view;
    private final ResourceSource wallSettingSource;
    private final ResourceSource networkSettingSource;
    private final Set<FileBean> selectedBeans = new LinkedHashSet();
    /**
     * Keyed by the SettingItem objects given to the view; an unknown item maps to null.
     */
    private final Map<SettingItem,FileBean> itemBeans = new HashMap<SettingItem,FileBean>();

    public SettingFilePresenter(EmptyView view) {
        this.view = view;
        wallSettingSource = new SettingFileSource(Constant.FileBeanType.WALL_SETTING);
        networkSettingSource = new SettingFileSource(Constant.FileBeanType.NETWORK_SETTING);
        this.view.setViewListener(this);
        wallSettingSource.setListener(this);
        networkSettingSource.setListener(this);
    }

    @Override
    public void onItemToggled(boolean status,BaseItem item) {
        // status is the previous state and checked becomes its inverse, so status false leads to a
        // select.
        item.checked = !status;
        SettingItem settingItem = (SettingItem)item;
        if (item.checked) {
            AppSetup.getInstance().select(getSettingType(), new FileBean[]{itemBeans.get(settingItem)});
        } else {
            AppSetup.getInstance().deselect(getSettingType(),itemBeans.get(settingItem));
        }
    }

    private int getSettingType() {
        return 6;
    }

    @Override
    public boolean isItemChecked(BaseItem item) {
        SettingItem settingItem= (SettingItem) item;
        return AppSetup.getInstance().isSelected(getSettingType(),itemBeans.get(settingItem));
    }

    @Override
    public void onViewDidLoad(Context context) {
        // Both sources are loaded with a null query, and their results arrive through
        // onFileLoaded.
        wallSettingSource.load(context,null);
        networkSettingSource.load(context,null);
        AppSetup.getInstance().addListener(this);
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
        // Collects loaded beans in arrival order; equal beans are kept once.
        selectedBeans.add(file);
        view.addItem(toItem(file));
    }

    @Override
    public void reloadItems() {

    }

    @Override
    public void removeStaleBeans(List<FileBean> fileBeans) {

    }

    private SettingItem toItem(FileBean file) {
        SettingItem settingItem = new SettingItem();
        settingItem.key = file.getFile_url();
        // A file type matching neither setting leaves the item's icon and title at their defaults.
        Constant.FileBeanType settingType = Constant.FileBeanType.fromString(file.getFile_type());
        // Strings come from the app-wide context held by AppContext, not from the view.
        Context context = AppContext.getInstance().getContext();
        if (settingType == Constant.FileBeanType.WALL_SETTING) {
            settingItem.iconRes = R.drawable.ic_select_picture;
            settingItem.title = context.getString(R.string.wall_paper);
        }
        if (settingType == Constant.FileBeanType.NETWORK_SETTING) {
            settingItem.iconRes = R.drawable.ic_network_settings;
            settingItem.title = context.getString(R.string.network_file);
        }
        itemBeans.put(settingItem,file);
        return settingItem;
    }

    @Override
    public void onDataReload() {
        // Unlike MediaListPresenter, a data reload only redraws and leaves checks alone.
        view.updateAll();
    }

    @Override
    public void onFileAdded(int type, FileBean fileBean) {
        if (type == getSettingType())
            view.updateAll();
    }

    @Override
    public void onFileRemoved(int type, FileBean fileBean) {
        if (type == getSettingType())
            view.updateAll();
    }

    @Override
    public void onStateChanged(int state) {
        // Only a state change for type 6 triggers the redraw.
        if (state == getSettingType())
            view.updateAll();
    }
}
