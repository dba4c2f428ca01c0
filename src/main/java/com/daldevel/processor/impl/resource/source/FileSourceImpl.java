package com.daldevel.processor.impl.resource.source;

import android.content.Context;
import android.os.Environment;

import com.daldevel.processor.core.DeviceRegistry;
import com.daldevel.processor.def.resource.source.FileSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Folders first, then files, each by name; hidden entries are left out.
 */
public class FileSourceImpl implements FileSource {

    private final Set<String> selected = new LinkedHashSet<>();
    private SelectionListener listener;

    @Override
    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    public static List<File> list(String path) {
        File[] entries = new File(path).listFiles();
        if (entries == null) {
            return null;
        }
        List<File> files = new ArrayList<>();
        for (File entry : entries) {
            if (!entry.isHidden()) {
                files.add(entry);
            }
        }
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                if (a.isDirectory() != b.isDirectory()) {
                    return a.isDirectory() ? -1 : 1;
                }
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        return files;
    }

    @Override
    public List<File> listFiles(String path) {
        return list(path);
    }

    /**
     * The primary external storage and any other mounted volumes the app can see.
     */
    @Override
    public List<File> listRoots() {
        List<File> roots = new ArrayList<>();
        File primary = Environment.getExternalStorageDirectory();
        if (primary != null && primary.exists()) {
            roots.add(primary);
        }
        Context context = DeviceRegistry.getInstance().getContext();
        if (context != null) {
            for (File appDir : context.getExternalFilesDirs(null)) {
                if (appDir == null) {
                    continue;
                }
                // ".../Android/data/<package>/files" lies four levels under its volume's root.
                File root = appDir.getParentFile().getParentFile().getParentFile().getParentFile();
                if (root != null && !roots.contains(root)) {
                    roots.add(root);
                }
            }
        }
        return roots.isEmpty() ? null : roots;
    }

    private void changed() {
        if (listener != null) {
            listener.refreshNavigation();
        }
    }

    @Override
    public void select(String path) {
        if (selected.add(path)) {
            changed();
        }
    }

    @Override
    public void deselect(String path) {
        if (selected.remove(path)) {
            changed();
        }
    }

    @Override
    public boolean isSelected(String path) {
        return selected.contains(path);
    }

    @Override
    public int selectedCount() {
        return selected.size();
    }

    @Override
    public Collection<String> selectedPaths() {
        return new ArrayList<>(selected);
    }

    @Override
    public void clearSelected() {
        selected.clear();
        changed();
    }
}
