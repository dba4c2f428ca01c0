/*
 * Permission list contract. The presenter reloads from a Context and tracks per-item toggles,
 * while the view shows whether permission is granted and can clear the checks.
 */
package com.daldevel.ui.nav.permission;

import android.content.Context;

import com.daldevel.ui.base2.BaseItem;
import com.daldevel.ui.base2.ItemListView;

public interface PermissionView extends ItemListView {

    void setPermissionGranted(boolean enabled);

    interface PermissionPresenter extends ItemListPresenter {

        void reload(Context context);

        void onItemToggled(boolean status, BaseItem item);

        boolean isItemChecked(BaseItem item);

    }

    void clearChecked();
}
