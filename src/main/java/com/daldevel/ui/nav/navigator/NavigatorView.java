package com.daldevel.ui.nav.navigator;

import android.content.Context;

import com.daldevel.ui.base2.BaseItem;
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

        void onItemCheck(NavItem item, int section);

        boolean isItemChecked(BaseItem item);

        /**
         * The browser activity's calls: back through the path bar, cancel (keep the checked
         * files) and next (confirm them).
         */
        default void popBack(int pressedTime) {
        }

        default void saveChecked() {
        }

        default void confirm() {
        }

        /**
         * The browser fragment's calls: back through the path bar, the storage type labelling its
         * root, the storage-back row and a restart.
         */
        default void refreshTimes(int times) {
        }

        default int getStorageType() {
            return 0;
        }

        default void showSettingsFragment() {
        }

        default void updateNavGroup() {
        }

        @Override
        void onBackPressed();

        @Override
        void onViewDidLoad(final Context context);

        @Override
        void onViewWillDisappear(final Context context);

    }

}
