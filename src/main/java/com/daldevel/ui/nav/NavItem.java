/*
 * Navigation row whose view type is the mutable type field, 1 by default, and whose data is
 * itself.
 */
package com.daldevel.ui.nav;

import com.daldevel.ui.base2.BaseItem;

public class NavItem extends BaseItem {

    public int type = 1;

    @Override
    public Object getData() {
        return getSelf();
    }

    @Override
    public int getViewType() {
        return type;
    }

    public NavItem getSelf() {
        return this;
    }

    public Section section;
}
