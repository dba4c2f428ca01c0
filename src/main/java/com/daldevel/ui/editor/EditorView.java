/*
 * Editor screen contract: the view shows title, page, item and errors and toggles loading and
 * read-only modes, while its listener, keyed by item id, tracks checked state and removes items.
 */
package com.daldevel.ui.editor;

import com.daldevel.ui.base.BaseView;
import com.daldevel.ui.base.PermissionListener;

public interface EditorView extends BaseView {

    void showTitle(String s);

    void setLoading(boolean isLoading);

    void showPage(int position);

    void setReadOnly(boolean b);

    void showItem(ItemInfo item);

    void showError(String s);

    interface EditorListener extends PermissionListener {

        void showMessage(String message);

        boolean isItemChecked(int id);

        void setItemChecked(int id, boolean checked);

        void removeItem(int id);
    }

}
