package com.daldevel.presenter.contract.nav.media;

import com.daldevel.processor.def.transfer.ResourceSource;

import android.content.Context;
import com.daldevel.processor.entity.FileBean;
import com.daldevel.ui.base2.BaseItem;
import com.daldevel.ui.nav.permission.PermissionView;
import java.util.List;

/**
 * Presenter contract of MediaListPresenter.
 */
public interface MediaListContract extends PermissionView.PermissionPresenter, ResourceSource.SourceListener {
    void onItemToggled(boolean status, BaseItem item);

    boolean isItemChecked(BaseItem item);

    void reload(Context context);

    void onFileLoaded(FileBean file);

    void reloadItems();

    void removeStaleBeans(List<FileBean> itemBeans);


}
