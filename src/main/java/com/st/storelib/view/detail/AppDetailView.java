/*
 * Declares the calls the detail presenter makes on its screen, plus getIntentUrl, through which
 * the screen supplies the app URL to be loaded.
 */
package com.st.storelib.view.detail;

import com.st.storelib.base.BaseView;
import com.st.storelib.base.Presenter;
import com.st.storelib.model.app.AppDetailInfo;
import com.st.storelib.model.app.AppStatus;

public interface AppDetailView extends BaseView {
    void showContent(AppDetailInfo appDetailInfo);
    void showLoading();
    void showError();
    void setButtonStatus(AppStatus mstatus);
    String getIntentUrl();
    interface DetailViewCallbacks extends Presenter {
    }
}
