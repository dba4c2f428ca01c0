/*
 * List contract whose presenter toggles items and reports whether each item is checked.
 */
package com.daldevel.ui.nav.empty;

import com.daldevel.ui.base2.BaseItem;
import com.daldevel.ui.base2.ItemListView;

public interface EmptyView extends ItemListView {

    interface EmptyPresenter extends ItemListPresenter {
        void onItemToggled(boolean status, BaseItem item);

        boolean isItemChecked(BaseItem item);
    }
}
