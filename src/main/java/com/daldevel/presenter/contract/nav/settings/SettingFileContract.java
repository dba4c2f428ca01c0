package com.daldevel.presenter.contract.nav.settings;

import com.daldevel.processor.def.transfer.ResourceSource;

import com.daldevel.processor.entity.FileBean;
import com.daldevel.ui.base2.BaseItem;
import com.daldevel.ui.nav.empty.EmptyView;
import java.util.List;

/**
 * Presenter contract of SettingFilePresenter.
 */
public interface SettingFileContract extends EmptyView.EmptyPresenter, ResourceSource.SourceListener {
    void onItemToggled(boolean status,BaseItem item);

    boolean isItemChecked(BaseItem item);

    void onFileLoaded(FileBean file);

    void reloadItems();

    void removeStaleBeans(List<FileBean> fileBeans);


}
