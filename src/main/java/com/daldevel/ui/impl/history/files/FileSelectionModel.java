package com.daldevel.ui.impl.history.files;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 保存文件与选中项；每次变化后通过 onSelectionChanged 报告选中数量
 */
public class FileSelectionModel implements FileSelectionStore {

    private final FileActionListener listener;
    private final List<FileItem> items = new ArrayList<>();
    private final Set<FileItem> selection = new LinkedHashSet<>();

    public FileSelectionModel(FileActionListener listener) {
        this.listener = listener;
    }

    @Override
    public List<FileItem> createItems(List<File> files) {
        List<FileItem> created = new ArrayList<>();
        for (File file : files) {
            created.add(new FileItem(file));
        }
        items.addAll(created);
        return created;
    }

    @Override
    public void select(FileItem item) {
        selection.add(item);
        listener.onSelectionChanged(selection.size());
    }

    @Override
    public void unselect(FileItem item) {
        selection.remove(item);
        listener.onSelectionChanged(selection.size());
    }

    @Override
    public void selectAll(boolean selected) {
        selection.clear();
        for (FileItem item : items) {
            item.selected = selected;
            if (selected) {
                selection.add(item);
            }
        }
        listener.onSelectionChanged(selection.size());
    }

    @Override
    public void deleteSelectedFiles() {
        for (FileItem item : new ArrayList<>(selection)) {
            item.file.delete();
            items.remove(item);
            listener.removeFile(item);
        }
        selection.clear();
        listener.onSelectionChanged(0);
    }

    @Override
    public boolean isAllSelected() {
        return !items.isEmpty() && selection.size() == items.size();
    }
}
