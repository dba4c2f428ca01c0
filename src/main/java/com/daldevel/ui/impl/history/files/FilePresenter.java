/*
 * Mediates between the file list view and a FileSelectionModel. It registers itself as the view's
 * listener in its constructor, turns view events into selection changes on the model, and pushes
 * the results back to the view. None of this class's own methods call onSelectionChanged or
 * removeFile; they take updates from outside, such as from the model it hands itself to.
 */
package com.daldevel.ui.impl.history.files;

import java.io.File;
import java.util.List;

/**
 * 逻辑层调用
 */

public class FilePresenter implements FileActionListener {

    private final FileListView view;
    private final FileSelectionStore model;

    public FilePresenter(FileListView view) {
        this.view = view;
        this.view.setViewListener(this);
        this.model = new FileSelectionModel(this);
    }

    @Override
    public void showFiles(List<File> files, String title) {

        List<FileItem> items = model.createItems(files);

        for (FileItem item : items) {
            view.addFile(item);
        }

        view.setTitle(title);
    }

    @Override
    public void toggleItem(int position, FileItem item) {
        // The flag is flipped before the model hears of it. For example, an unselected item
        // becomes selected and goes to select, while a selected one goes to unselect.
        boolean selected = item.selected;
        item.selected = !selected;
        if(!selected) {
            model.select(item);
        } else {
            model.unselect(item);
        }

        view.updateItem(position);
    }

    @Override
    public void clearSelection() {
        model.selectAll(false);
        view.updateAll();
    }

    @Override
    public void deleteSelected() {
        model.deleteSelectedFiles();
    }

    @Override
    public void setAllSelected(boolean selected) {
        model.selectAll(selected);
        view.updateAll();
    }

    @Override
    public void onSelectionChanged(int selectionSize) {
        // A count of zero hides the bar; any other count shows it. In both cases the select-all
        // box is synced, the delete label is updated and all rows are redrawn.
        if(selectionSize == 0) {
            view.hideSnackBar();
        } else {
            view.showSnackBar();
        }
        view.setTopCheck(model.isAllSelected());
        view.updateSnackBar(selectionSize);
        view.updateAll();
    }

    @Override
    public void removeFile(FileItem item) {
        view.remove(item);
    }
}
