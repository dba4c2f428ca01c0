/*
 * List screen contract: the view shows progress, adds and updates rows and clears selection, while
 * its ItemListListener receives loads, clicks, checks, long clicks and activity results and
 * answers whether a row is checked.
 */
package com.daldevel.ui.base.list;

import android.content.Intent;

import com.daldevel.ui.base.BaseView;
import com.daldevel.ui.base.PermissionListener;

public interface ItemListView extends BaseView {

    void showProgressbar(boolean isShowProgressDialog);

    void updateItem(int index);

    void addItem(ListItem listItem);

    void selectNone();

    void dismissProgressDialog();

    void showProgressDialog();

    /**
     * Every callback gets both the row position and its ListItem.
     */
    interface ItemListListener extends PermissionListener {
        void onLoad();

        void onItemClick(int position, ListItem item);

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onItemChecked(int position, ListItem item);

        boolean onItemLongClick(int position, ListItem item);

        boolean isItemChecked(int position, ListItem item);

    }

    /**
     * Mutable row holding a title, its position and its drawable icon.
     */
    class ListItem {
        public String title;
        /**
         * Public, mutable fields with no constructor; callers fill them in directly.
         */
        public int position;
        public int icon;
    }

}
