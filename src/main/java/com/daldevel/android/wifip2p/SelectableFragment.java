package com.daldevel.android.wifip2p;

/**
 * A send-screen tab whose items can be put into the cart.
 */
public interface SelectableFragment {
    int getSelectedCount();
}
