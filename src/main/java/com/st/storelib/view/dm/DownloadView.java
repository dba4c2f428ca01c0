/*
 * Declares the screen calls a download presenter makes, and in DownloadViewCallbacks the row
 * actions sent back to it. Indexes passed to the view refer to positions in the list that was last
 * given to showDownloadList.
 */
package com.st.storelib.view.dm;

import com.st.storelib.base.BaseView;
import com.st.storelib.base.Presenter;
import com.st.storelib.model.app.AppInfo;
import com.st.storelib.api.ActionCallback;

import java.util.List;

public interface DownloadView extends BaseView {

    void showDownloadList(List<AppInfo> apps);

    void addItem(int index);

    void removeItem(int index);

    void showNoOrder();

    void notifyItemStatus(int adapterPosition);

    void showDeleteTips(final AppInfo appInfo);

    interface DownloadViewCallbacks extends Presenter {
        void performItemAction(int adapterPosition, ActionCallback touchPoint);

        void handleLongClick(int adapterPosition);

        void deleteApp(AppInfo appInfo);
    }
}
