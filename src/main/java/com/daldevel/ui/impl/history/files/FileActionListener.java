package com.daldevel.ui.impl.history.files;

/**
 * 界面操作回调，以及数据层回调：选中数量变化、文件已移除
 */
public interface FileActionListener extends FileListListener {

    void onSelectionChanged(int selectionSize);

    void removeFile(FileItem item);
}
