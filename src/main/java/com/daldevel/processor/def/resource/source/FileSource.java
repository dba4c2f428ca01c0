package com.daldevel.processor.def.resource.source;

import java.io.File;
import java.util.Collection;
import java.util.List;

/**
 * Folder listings and the paths ticked in them; the listener hears each change of the ticks.
 */
public interface FileSource {

    interface SelectionListener {
        void refreshNavigation();
    }

    void setListener(SelectionListener listener);

    /**
     * Null when the path cannot be listed.
     */
    List<File> listFiles(String path);

    /**
     * The storage volumes; null when there is none.
     */
    List<File> listRoots();

    void select(String path);

    void deselect(String path);

    boolean isSelected(String path);

    int selectedCount();

    Collection<String> selectedPaths();

    void clearSelected();
}
