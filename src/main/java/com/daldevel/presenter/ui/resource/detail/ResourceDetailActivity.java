/*
 * Subclass of MediaListFragment whose only change is to build a TypedFilePresenter around itself
 * in setupInteraction.
 */
package com.daldevel.presenter.ui.resource.detail;

import com.daldevel.presenter.impl.typed.TypedFilePresenter;
import com.daldevel.ui.impl.resource.media.MediaListFragment;

/**
 *
 * 文件类型的详情列表
 */

public class ResourceDetailActivity extends MediaListFragment {
    @Override
    public void setupInteraction() {
        new TypedFilePresenter(this);
    }
}
