package com.daldevel.presenter.contract.resource.apk;

import com.daldevel.processor.impl.resource.apk.ResourceLoader;

import com.daldevel.processor.entity.FileBean;
import com.daldevel.ui.base2.BaseItem;
import com.daldevel.ui.nav.text.TextItemView;
import java.util.List;

/**
 * Presenter contract of ApkPresenterImpl.
 */
public interface ApkPresenter extends TextItemView.TextItemPresenter, ResourceLoader.LoadListener {
    void onSelectAll(boolean selectAll);

    void onFilesLoaded(List<FileBean> files);

    void onItemChecked(boolean checked, BaseItem item);

    boolean canSelect(BaseItem item);

    void onFileAdded(FileBean file);

    void refreshCount();
}
