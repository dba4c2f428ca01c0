/*
 * Download-manager presenter contract, taking every method from the download view's callback
 * interface.
 */
package com.st.storelib.mvp.dm;

import com.st.storelib.view.dm.DownloadView;

interface DownloadContract extends DownloadView.DownloadViewCallbacks {

}
