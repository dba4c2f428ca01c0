package com.daldevel.ui.nav.navigator;

import android.content.Context;

import com.daldevel.ui.base2.ItemListView;
import com.daldevel.ui.nav.NavItem;

import java.io.File;
import java.util.List;

/**
 * Navigator screen that holds navigation items grouped by section and an optional next group.
 */
public interface NavigatorView extends ItemListView {

    void refresh(final List<NavItem> list);

    void updateItems();

    void showNextGroup();

    void hideNextGroup();

    void updateItem(int section);

    void updateNextGroup(int subSection);

    int getContainerID();

    void navBack();

    String getIntentPath();

    void addNavItem(File intentFile);

    void finish();

    interface NavigatorPresenter extends ItemListPresenter{
        /**
         * The section argument identifies which group the clicked item belongs to.
         */
        void onItemClick(NavItem item, int section);

        void scrollToPosition(int position);

        void onItemLongClick(NavItem item, int section);

        void onFolderChanged();

        void onSelectionCleared();

        void onRefreshRequested();

        @Override
        void onBackPressed();

        @Override
        void onViewDidLoad(final Context context);

        @Override
        void onViewWillDisappear(final Context context);

        /**
         * Number of items currently selected in the navigator.
         */
        int getSelectedCount();
    }

}
