package com.daldevel.android.wifip2p;

import java.io.File;

/**
 * One file chosen for sending, with its type as given by Utils.getFileType.
 */
public class CartEntry {

    public final String type;
    public final File file;

    public CartEntry(String type, File file) {
        this.type = type;
        this.file = file;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CartEntry && file.equals(((CartEntry) o).file);
    }

    @Override
    public int hashCode() {
        return file.hashCode();
    }
}
