/*
 * Detail screen contract adding nothing to BaseView; its listener only inherits permission
 * callbacks.
 */
package com.daldevel.ui.detail;

import com.daldevel.ui.base.BaseView;
import com.daldevel.ui.base.PermissionListener;

public interface DetailView extends BaseView {

    interface DetailListener extends PermissionListener {
    }

}
