package com.daldevel.ui.impl.history.files;

import java.io.File;
import java.util.List;

/**
 * 数据层：文件列表及其选中状态
 */
public interface FileSelectionStore {

    List<FileItem> createItems(List<File> files);

    void select(FileItem item);

    void unselect(FileItem item);

    void selectAll(boolean selected);

    void deleteSelectedFiles();

    boolean isAllSelected();
}
