package com.daldevel.processor.def.transfer;

import android.content.Context;

import com.daldevel.processor.entity.FileBean;
import com.daldevel.processor.impl.resource.query.ResourceQuery;

import java.util.List;

/**
 * A source of files to pick; load runs off the main thread and the listener hears, on the main
 * thread, each file, then the full list (to drop selected files that are gone), then reloadItems.
 */
public interface ResourceSource {

    interface SourceListener {
        void onFileLoaded(FileBean file);

        void removeStaleBeans(List<FileBean> files);

        void reloadItems();
    }

    void setListener(SourceListener listener);

    void load(Context context, ResourceQuery query);
}
