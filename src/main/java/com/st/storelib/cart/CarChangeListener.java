/*
 * Callback that receives a cart entry whenever its status or data changes.
 */
package com.st.storelib.cart;

import com.st.storelib.model.app.AppInfo;

public interface CarChangeListener {
    void onCarChanged(AppInfo info);
}
