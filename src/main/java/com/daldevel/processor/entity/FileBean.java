package com.daldevel.processor.entity;

import java.io.File;
import java.io.Serializable;

/**
 * A file (or folder) picked for sending. Two beans are equal when they name the same path.
 */
public class FileBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String file_url;
    private String file_name;
    private String file_size;
    private String file_type;
    private String dir_name;

    /**
     * Null for a missing file or a folder.
     */
    public static FileBean fromFile(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        FileBean bean = build(file);
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        bean.file_type = dot >= 0 ? name.substring(dot + 1).toLowerCase() : "";
        return bean;
    }

    public static FileBean fromDirectory(File dir) {
        FileBean bean = build(dir);
        bean.file_type = "";
        return bean;
    }

    private static FileBean build(File file) {
        FileBean bean = new FileBean();
        bean.file_url = file.getAbsolutePath();
        bean.file_name = file.getName();
        bean.file_size = formatSize(file.length());
        File parent = file.getParentFile();
        bean.dir_name = parent == null ? "" : parent.getName();
        return bean;
    }

    private static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = bytes;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(java.util.Locale.US, "%.2f %s", value, units[unit]);
    }

    public String getFile_url() {
        return file_url;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getFile_size() {
        return file_size;
    }

    public String getFile_type() {
        return file_type;
    }

    public void setFile_type(String file_type) {
        this.file_type = file_type;
    }

    public String getDir_name() {
        return dir_name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FileBean)) return false;
        FileBean that = (FileBean) o;
        return file_url != null ? file_url.equals(that.file_url) : that.file_url == null;
    }

    @Override
    public int hashCode() {
        return file_url != null ? file_url.hashCode() : 0;
    }
}
