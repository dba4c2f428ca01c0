package com.daldevel.processor.impl.resource.typed;

import android.content.Context;
import android.provider.MediaStore;

import com.daldevel.processor.def.resource.ResourceLoader;
import com.daldevel.processor.entity.FileBean;
import com.daldevel.processor.impl.resource.MediaStoreFiles;

import java.util.List;

/**
 * The music on external storage.
 */
public class TypedFileLoader implements ResourceLoader {
    @Override
    public List<FileBean> loadFiles(Context context) {
        return MediaStoreFiles.query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null);
    }
}
