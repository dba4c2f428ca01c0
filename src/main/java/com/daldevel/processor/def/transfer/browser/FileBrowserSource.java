package com.daldevel.processor.def.transfer.browser;

import java.io.File;
import java.util.Collection;
import java.util.List;

/**
 * Folder listings (listParent lists the last listed folder again) and the paths ticked in them;
 * the listener hears each change of the ticks.
 */
public interface FileBrowserSource {

    interface SelectionListener {
        void updateNavGroup();
    }

    void setListener(SelectionListener listener);

    List<File> listFiles(String path);

    List<File> listParent();

    void select(String path);

    void unselect(String path);

    boolean isSelected(String path);

    int getSelectedCount();

    Collection<String> getSelectedItems();

    void reset();
}
