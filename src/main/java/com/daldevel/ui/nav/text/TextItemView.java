/*
 * Text list contract. The view shows progress, a summary and an enabled state, and the presenter
 * handles select-all, single checks and whether an item may be selected.
 */
package com.daldevel.ui.nav.text;

import com.daldevel.ui.base2.BaseItem;
import com.daldevel.ui.base2.ItemListView;

public interface TextItemView extends ItemListView {

    void setProgress(int progress);

    void setSummary(String msg);

    void setEnabled(boolean enabled);

    interface TextItemPresenter extends ItemListPresenter {
        void onSelectAll(boolean selectAll);

        void onItemChecked(boolean checked, BaseItem item);

        boolean canSelect(BaseItem item);
    }

}
