/*
 * Progress list contract. The presenter tracks check state at two levels, whole sections and
 * single items. The view shows one item's progress under a list item, or switches to indeterminate
 * progress.
 */
package com.daldevel.ui.nav.progress;

import android.content.Context;

import com.daldevel.recyclerviewlibary.data.ListItem;
import com.daldevel.ui.base2.BaseItem;
import com.daldevel.ui.base2.ItemListView;
import com.daldevel.ui.nav.Section;

public interface ProgressView extends ItemListView {
    void showItemProgress(ListItem item, BaseItem newItem);

    interface ProgressPresenter extends ItemListPresenter {
        void reload(Context context, boolean reload);

        void onSectionChecked(boolean check, ListItem item);

        void onItemChecked(boolean check, BaseItem item);

        /**
         * Decides per section whether it is checked.
         */
        boolean isSectionChecked(Section section);

        boolean isItemChecked(BaseItem item);
    }

    void setIndeterminate(boolean b);
}
