package com.daldevel.ui.impl.history.files;

import java.io.File;

/**
 * 文件列表的一行：文件及其是否选中
 */
public class FileItem {
    public File file;
    public boolean selected;

    public FileItem(File file) {
        this.file = file;
    }
}
