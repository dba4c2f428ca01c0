package com.st.storelib.view.recover;

import com.st.storelib.api.ActionCallback;
import com.st.storelib.base.BaseView;
import com.st.storelib.base.Presenter;
import com.st.storelib.model.app.AppInfo;

import java.util.List;

/**
 * Screen that offers to reinstall the apps the user uninstalled, with related recommendations.
 */
public interface RecoverView extends BaseView {

    String getRecoverPos();

    String getRecommendPos();

    String getRecoverInsertPos();

    boolean getAutoDownload();

    void showLoading();

    void showNothing();

    void showError();

    /** isAd tells, per app, whether it was inserted from the ad slot. */
    void showRecover(List<AppInfo> apps, List<Boolean> isAd);

    void showWashRecommend(List<AppInfo> apps);

    void notifyItemStatus(boolean inRecoverList, int index);

    void toastAllDownload();

    void hideRecoverButton();

    interface ActionHandler extends Presenter {
        void onOneKeyClick(ActionCallback point);

        void onRecoverClick(int position, ActionCallback point);

        void onRefreshClick();

        void onSettingsClick();

        void onRecommendClick(int position, ActionCallback point);
    }
}
