package com.daldevel.processor.impl.resource.query;

import android.net.Uri;
import android.provider.MediaStore;

/**
 * Which media store rows a MediaSource lists: the videos on external storage unless set.
 */
public class ResourceQuery {

    public Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    public String selection;
    public String[] selectionArgs;

    public ResourceQuery() {
    }
}
