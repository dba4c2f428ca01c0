/*
 * Search screen that can be given a query; its listener adds no callbacks.
 */
package com.daldevel.ui.home;

import com.daldevel.ui.base.BaseView;
import com.daldevel.ui.base.ViewListener;

public interface SearchView2 extends BaseView {

    void setQuery(String query);

    interface SearchListener extends ViewListener {

    }

}
