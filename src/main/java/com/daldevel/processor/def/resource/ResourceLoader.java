package com.daldevel.processor.def.resource;

import android.content.Context;

import com.daldevel.processor.entity.FileBean;

import java.util.List;

/**
 * Finds the files of one kind on the device; ResourceManager runs it off the main thread.
 */
public interface ResourceLoader {
    List<FileBean> loadFiles(Context context);
}
