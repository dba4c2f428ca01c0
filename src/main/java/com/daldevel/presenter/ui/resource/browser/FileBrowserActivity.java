/*
 * Connects the inherited file browser view to a FileBrowsePresenter, and offers a launcher that
 * passes the folder to open as the "path" extra.
 */
package com.daldevel.presenter.ui.resource.browser;

import android.content.Context;
import android.content.Intent;

import com.daldevel.presenter.impl.browse.FileBrowsePresenter;
import com.daldevel.ui.impl.resource.browser.FileBrowserViewActivity;

/**
 *
 * 文件浏览器
 */

public class FileBrowserActivity extends FileBrowserViewActivity {
    @Override
    public void setupInteraction() {
        new FileBrowsePresenter(this);
    }

    public static void start(Context context, String path) {
        context.startActivity(new Intent(context,FileBrowserActivity.class)
                .putExtra("path",path));
    }
}
