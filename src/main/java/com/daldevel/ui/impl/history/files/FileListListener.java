package com.daldevel.ui.impl.history.files;

import java.io.File;
import java.util.List;

/**
 * 界面操作回调
 */
public interface FileListListener {

    void toggleItem(int position, FileItem item);

    void showFiles(List<File> files, String title);

    void clearSelection();

    void deleteSelected();

    void setAllSelected(boolean selected);
}
