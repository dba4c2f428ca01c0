/*
 * File manager screen built on the base2 list view contract: it shows pages, an empty state and
 * single files, reports whether it is empty and re-declares updateAll. Its listener adds back,
 * reload, selection changes and a per-item canSelect check.
 */
package com.daldevel.ui.files;

import android.content.Context;

import com.daldevel.ui.base2.BaseItem;
import com.daldevel.ui.base2.ItemListView;

public interface FileManagerView extends ItemListView {

    void showPage(int position);

    void showEmpty();

    @Override
    void updateAll();

    void hideEmpty();

    void showFile(FileItem fileItem);

    boolean isEmpty();

    interface FileManagerListener extends ItemListPresenter {

        @Override
        void onViewDidLoad(Context context);

        void onBack();

        void onReload();

        /**
         * Receives selection changes; canSelect tells whether the item is selected.
         */
        void onSelectionChanged(boolean selected, BaseItem baseItem);

        boolean canSelect(final BaseItem item);
    }

}
