/*
 * Mutable summary of a file group: id, name, count, size and file list.
 */
package com.daldevel.ui.files;

import java.io.File;
import java.util.List;

public class FileInfo {

    public int id;
    public String name;
    public int count;
    public long size;
    public List<File> files;
}
