/*
 * Keeps one shared instance that holds a package name and Resources, both set by init, and turns
 * view names into ids for lookups under a root view.
 */
package com.daltabex.feedad;

import android.content.res.Resources;
import android.view.View;

/**
 * 类描述：<br>资源查找器
 * <p>
 */
public class ResourceFinder {

    public static final ResourceFinder instance = new ResourceFinder();

    private Resources resources;
    private String packageName;

    public void init(String packageName, Resources resources) {
        synchronized (instance) {
            this.resources = resources;
            this.packageName = packageName;
        }
    }

    public static synchronized ResourceFinder getInstance() {
        return instance;
    }

    /**
     * Needs init first, since resources stays null until then. The cast is unchecked, so a wrong
     * type fails at the caller's assignment.
     */
    public <T extends View> T findView(View rootView, String id) {
        return (T) rootView.findViewById(resources.getIdentifier(id, "id", packageName));
    }
}
