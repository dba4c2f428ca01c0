/*
 * Subclass of CheckListFragment whose only change is to build a SettingFilePresenter around itself
 * in setupInteraction.
 */
package com.daldevel.presenter.ui.resource.upload;

import com.daldevel.presenter.impl.settings2.SettingFilePresenter;
import com.daldevel.ui.impl.resource.checklist.CheckListFragment;

/**
 *
 * 上传的文件记录
 */

public class ResourceUploadActivity extends CheckListFragment {

    @Override
    public void setupInteraction() {
        new SettingFilePresenter(this);
    }
}
