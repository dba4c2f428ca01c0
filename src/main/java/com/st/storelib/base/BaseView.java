/*
 * View contract whose one requirement is supplying an Android Context.
 */
package com.st.storelib.base;

import android.content.Context;

public interface BaseView {
    Context getContext();
}
