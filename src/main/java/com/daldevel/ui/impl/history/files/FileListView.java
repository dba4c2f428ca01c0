package com.daldevel.ui.impl.history.files;

/**
 * 文件列表
 */

public interface FileListView {

    /**
     * 显示列表数据
     * @param item 文件数据
     */
    void addFile(FileItem item);

    /**
     * 更新指定文件
     * @param position 位置
     */
    void updateItem(int position);

    /**
     * 设置监听
     * @param listener 监听
     */
    void setViewListener(FileListListener listener);

    /**
     * 更新snackBar文字显示
     * @param selectionSize 选中的数量
     */
    void updateSnackBar(int selectionSize);

    /**
     * 移除指定文件
     * @param item 文件
     */
    void remove(FileItem item);

    /**
     * 显示底部操作栏
     */
    void showSnackBar();

    /**
     * 隐藏底部操作栏
     */
    void hideSnackBar();

    /**
     * 标题
     * @param title
     */
    void setTitle(String title);

    /**
     * 全部更新
     */
    void updateAll();

    /**
     * 设置顶部全选的状态
     * @param allFileSelected 是否全部选择
     */
    void setTopCheck(boolean allFileSelected);
}
