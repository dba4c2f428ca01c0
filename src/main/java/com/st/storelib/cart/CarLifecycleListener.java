/*
 * Callback told when an app entry joins or leaves the cart.
 */
package com.st.storelib.cart;

import com.st.storelib.model.app.AppInfo;

public interface CarLifecycleListener {
    void onCarAdded(AppInfo info);
    void onCarRemoved(AppInfo info);
}
