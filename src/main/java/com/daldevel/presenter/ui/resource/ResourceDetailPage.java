/*
 * Recycler list fragment that attaches a StoragePresenter to itself during setup.
 */
package com.daldevel.presenter.ui.resource;

import com.daldevel.presenter.impl.browser.StoragePresenter;
import com.daldevel.ui.impl.resource.filebrowser.RecyclerListFragment;

public class ResourceDetailPage extends RecyclerListFragment {

    @Override
    public void setupInteraction() {
        new StoragePresenter(this);
    }
}
