/*
 * Home screen contract adding nothing to BaseView or its listener.
 */
package com.daldevel.ui.home;

import com.daldevel.ui.base.BaseView;
import com.daldevel.ui.base.ViewListener;

public interface HomeView extends BaseView {
    interface HomeListener extends ViewListener {

    }

}
