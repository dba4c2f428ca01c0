package com.daldevel.ui.base2;

import com.daldevel.ui.base.BaseView;
import com.daldevel.ui.base.ViewListener;

/**
 * Base view for lists of BaseItem rows.
 */
public interface ItemListView extends BaseView {

    void addItem(BaseItem newItem);

    void updateAll();

    /**
     * Receives selection changes; canSelect lets the presenter refuse a selection.
     */
    interface ItemListPresenter extends ViewListener {

        void onSelectionChanged(boolean selected, BaseItem baseItem);

        boolean canSelect(final BaseItem item);
    }
}
