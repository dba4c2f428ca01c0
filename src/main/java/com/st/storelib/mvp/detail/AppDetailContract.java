/*
 * Detail presenter contract, taking every method from the detail view's callback interface.
 */
package com.st.storelib.mvp.detail;

import com.st.storelib.view.detail.AppDetailView;

interface AppDetailContract extends AppDetailView.DetailViewCallbacks {
}
