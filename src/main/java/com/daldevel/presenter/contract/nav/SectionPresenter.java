package com.daldevel.presenter.contract.nav;

import com.daldevel.processor.impl.resource.ResourceManager;

import android.content.Context;
import com.daldevel.processor.entity.FileBean;
import com.daldevel.recyclerviewlibary.data.ListItem;
import com.daldevel.ui.base2.BaseItem;
import com.daldevel.ui.nav.Section;
import com.daldevel.ui.nav.progress.ProgressView;
import java.util.List;

/**
 * Presenter contract of SectionedFilePresenter.
 */
public interface SectionPresenter extends ProgressView.ProgressPresenter, ResourceManager.ResourceListener {
    void onDataProgress(FileBean bean);

    void stopLoading();

    void pruneSelection(List<FileBean> files);

    void onSectionChecked(boolean check, ListItem item);

    boolean isSectionChecked(Section section);

    void onItemChecked(boolean check, BaseItem baseItem);

    boolean isItemChecked(BaseItem baseItem);

    void reload(Context activity, boolean reload);

    void clearSelection();
}
