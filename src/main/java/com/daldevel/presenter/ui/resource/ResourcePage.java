/*
 * File browser fragment that attaches a FileBrowserPresenter to itself during setup.
 */
package com.daldevel.presenter.ui.resource;

import com.daldevel.presenter.impl.browser.FileBrowserPresenter;
import com.daldevel.ui.impl.resource.filebrowser.FileBrowserFragment;

public class ResourcePage extends FileBrowserFragment {


    @Override
    public void setupInteraction() {
        new FileBrowserPresenter(this);
    }
}
