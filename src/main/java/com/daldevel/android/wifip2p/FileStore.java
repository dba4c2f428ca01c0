package com.daldevel.android.wifip2p;

import com.daldevel.ui.core.AppContext;

import java.io.File;

/**
 * Process-wide holder of the root directory the app stores received and shared files under.
 */
public class FileStore {

    private static final FileStore instance = new FileStore();

    private File rootDir;
    private AppContext contextHolder;

    public static FileStore getInstance() {
        return instance;
    }

    private FileStore() {
    }

    public synchronized FileStore setRootDir(File rootDir) {
        this.rootDir = rootDir;
        return this;
    }

    public synchronized File getRootDir() {
        return rootDir;
    }

    public synchronized FileStore setContextHolder(AppContext contextHolder) {
        this.contextHolder = contextHolder;
        return this;
    }

    public synchronized AppContext getContextHolder() {
        return contextHolder;
    }
}
