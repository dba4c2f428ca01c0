package com.daldevel.processor.impl.resource.all;

import android.content.Context;
import android.provider.MediaStore;

import com.daldevel.processor.def.resource.ResourceLoader;
import com.daldevel.processor.entity.FileBean;
import com.daldevel.processor.impl.resource.MediaStoreFiles;

import java.util.List;

/**
 * All the photos on external storage.
 */
public class AllFileLoader implements ResourceLoader {
    @Override
    public List<FileBean> loadFiles(Context context) {
        return MediaStoreFiles.query(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null);
    }
}
