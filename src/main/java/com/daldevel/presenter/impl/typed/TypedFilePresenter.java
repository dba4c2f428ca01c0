/*
 * Reuses the sectioned presenter's grouping and selection handling, but streams files from a
 * TypedFileLoader and records selections in AppSetup under category 2 instead of category 1.
 */
package com.daldevel.presenter.impl.typed;

import com.daldevel.presenter.impl.section.SectionedFilePresenter;
import com.daldevel.processor.def.resource.ResourceLoader;
import com.daldevel.processor.impl.resource.typed.TypedFileLoader;
import com.daldevel.ui.nav.progress.ProgressView;

public class TypedFilePresenter extends SectionedFilePresenter {

    public TypedFilePresenter(ProgressView view) {
        super(view);
    }

    @Override
    protected ResourceLoader createLoader() {
        return new TypedFileLoader();
    }

    @Override
    protected int getFileType() {
        return 2;
    }
}
