package com.daldevel.processor.impl.resource;

import android.content.Context;

import com.daldevel.processor.entity.FileBean;
import com.daldevel.processor.impl.resource.query.ResourceQuery;

import java.util.List;

/**
 * The media store rows named by the query (a default ResourceQuery when null).
 */
public class MediaSource extends BaseResourceSource {
    @Override
    protected List<FileBean> loadFiles(Context context, ResourceQuery query) {
        ResourceQuery q = query == null ? new ResourceQuery() : query;
        return MediaStoreFiles.query(context, q.uri, q.selection, q.selectionArgs);
    }
}
