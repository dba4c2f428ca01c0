/*
 * Subclass of GalleryFragment whose only change is to build a SectionedFilePresenter around itself
 * in setupInteraction.
 */
package com.daldevel.presenter.ui.resource.search;

import com.daldevel.presenter.impl.section.SectionedFilePresenter;
import com.daldevel.ui.impl.resource.gallery.GalleryFragment;

/**
 *
 * 搜索的文件
 */

public class ResourceSearchActivity extends GalleryFragment {

    @Override
    public void setupInteraction() {
        new SectionedFilePresenter(this);
    }
}
