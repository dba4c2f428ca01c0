/*
 * File list screen: the view shows a FileInfo and refreshes, and its listener gets refresh
 * requests and the selected position with its FileInfo.
 */
package com.daldevel.ui.files;

import com.daldevel.ui.base.BaseView;
import com.daldevel.ui.base.ViewListener;

public interface FileListView extends BaseView {

    void showInfo(FileInfo fileInfo);

    void refresh();

    interface FileListListener extends ViewListener {
        void onRefresh();

        void onFileSelected(int position, FileInfo fileInfo);
    }

}
