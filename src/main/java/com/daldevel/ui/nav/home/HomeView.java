/*
 * Home screen contract that adds nothing to BaseView.
 */
package com.daldevel.ui.nav.home;

import com.daldevel.ui.base.BaseView;

public interface HomeView extends BaseView {
}
