package com.daldevel.processor.def.selection;

import com.daldevel.processor.def.service.ClientStatusListener;
import com.daldevel.processor.entity.FileBean;
import com.daldevel.processor.impl.service.ServiceLocator;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The selection "cart": the files picked for sending, by category (0 apps, 1 photos, 2 music,
 * 3 video, 4 files, 6 setting files). Listeners hear each file added or removed, a category
 * cleared (onStateChanged) and the whole cart emptied (onDataReload).
 */
public class AppSetup {

    public interface TransferListener {
        void onFileAdded(int type, FileBean file);

        void onFileRemoved(int type, FileBean file);

        void onStateChanged(int type);

        default void onDataReload() {
        }
    }

    private static final AppSetup INSTANCE = new AppSetup();
    private static final Object LOCK = new Object();

    private final Map<Integer, Set<FileBean>> selected = new TreeMap<>();
    private final Set<FileBean> sendList = new LinkedHashSet<>();
    private final List<TransferListener> listeners = new CopyOnWriteArrayList<>();

    private AppSetup() {
    }

    public static AppSetup getInstance() {
        synchronized (LOCK) {
            return INSTANCE;
        }
    }

    private Set<FileBean> category(int type) {
        Set<FileBean> files = selected.get(type);
        if (files == null) {
            files = new LinkedHashSet<>();
            selected.put(type, files);
        }
        return files;
    }

    /**
     * Null beans are skipped; a bean already selected is not reported again.
     */
    public synchronized void select(int type, FileBean[] files) {
        for (FileBean file : files) {
            if (file != null && category(type).add(file)) {
                for (TransferListener listener : listeners) {
                    listener.onFileAdded(type, file);
                }
            }
        }
    }

    public synchronized void deselect(int type, FileBean file) {
        if (file != null && category(type).remove(file)) {
            for (TransferListener listener : listeners) {
                listener.onFileRemoved(type, file);
            }
        }
    }

    public synchronized boolean isSelected(int type, FileBean file) {
        return file != null && category(type).contains(file);
    }

    /**
     * A copy, so callers may deselect while walking it.
     */
    public synchronized Collection<FileBean> getSelected(int type) {
        return new LinkedHashSet<>(category(type));
    }

    public synchronized void clear(int type) {
        category(type).clear();
        for (TransferListener listener : listeners) {
            listener.onStateChanged(type);
        }
    }

    /**
     * All selected files of all categories.
     */
    public synchronized int getCount() {
        int count = 0;
        for (Set<FileBean> files : selected.values()) {
            count += files.size();
        }
        return count;
    }

    public synchronized int getSendCount() {
        return sendList.size();
    }

    public synchronized void clearSendList() {
        sendList.clear();
    }

    public synchronized void clearAll() {
        selected.clear();
        for (TransferListener listener : listeners) {
            listener.onDataReload();
        }
    }

    /**
     * Empties the selection and the send list, for a new transfer.
     */
    public synchronized void reset() {
        sendList.clear();
        clearAll();
    }

    /**
     * The selection by category, as the web share page offers it.
     */
    public synchronized Map<Integer, Collection<FileBean>> getConfig() {
        Map<Integer, Collection<FileBean>> config = new TreeMap<>();
        for (Map.Entry<Integer, Set<FileBean>> entry : selected.entrySet()) {
            config.put(entry.getKey(), Collections.unmodifiableCollection(new LinkedHashSet<>(entry.getValue())));
        }
        return config;
    }

    /**
     * Starts listening for peers on the UDP receiver.
     */
    public void startDiscovery() {
        ((ClientStatusListener) ServiceLocator.getInstance().getService("UDP_RECEIVER_SERVICE")).start();
    }

    public void stopDiscovery() {
        ((ClientStatusListener) ServiceLocator.getInstance().getService("UDP_RECEIVER_SERVICE")).stop();
    }

    public void addListener(TransferListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(TransferListener listener) {
        listeners.remove(listener);
    }
}
