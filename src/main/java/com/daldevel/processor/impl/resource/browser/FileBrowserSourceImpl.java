package com.daldevel.processor.impl.resource.browser;

import com.daldevel.processor.def.transfer.browser.FileBrowserSource;
import com.daldevel.processor.impl.resource.source.FileSourceImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class FileBrowserSourceImpl implements FileBrowserSource {

    private final Set<String> selected = new LinkedHashSet<>();
    private SelectionListener listener;
    private String current;

    @Override
    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public List<File> listFiles(String path) {
        List<File> files = FileSourceImpl.list(path);
        if (files != null) {
            current = path;
        }
        return files;
    }

    /**
     * Lists the folder above the one listed last and makes it the current one; null before any
     * folder was listed or at the top.
     */
    @Override
    public List<File> listParent() {
        File parent = current == null ? null : new File(current).getParentFile();
        return parent == null ? null : listFiles(parent.getPath());
    }

    private void changed() {
        if (listener != null) {
            listener.updateNavGroup();
        }
    }

    @Override
    public void select(String path) {
        if (selected.add(path)) {
            changed();
        }
    }

    @Override
    public void unselect(String path) {
        if (selected.remove(path)) {
            changed();
        }
    }

    @Override
    public boolean isSelected(String path) {
        return selected.contains(path);
    }

    @Override
    public int getSelectedCount() {
        return selected.size();
    }

    @Override
    public Collection<String> getSelectedItems() {
        return new ArrayList<>(selected);
    }

    @Override
    public void reset() {
        selected.clear();
        changed();
    }
}
