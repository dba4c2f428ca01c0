/*
 * Subclass of VideoListFragment whose only change is to build a MediaListPresenter around itself
 * in setupInteraction.
 */
package com.daldevel.presenter.ui.resource.download;

import com.daldevel.presenter.impl.media.MediaListPresenter;
import com.daldevel.ui.impl.resource.video.VideoListFragment;

/**
 *
 * 下载的文件列表
 */

public class ResourceDownloadActivity extends VideoListFragment {

    @Override
    public void setupInteraction() {
        new MediaListPresenter(this);
    }
}
