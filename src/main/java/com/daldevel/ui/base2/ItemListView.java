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
     * Lifecycle of a list screen; each list's own presenter contract adds its selection calls.
     */
    interface ItemListPresenter extends ViewListener {
    }
}
