package com.daldevel.processor.def.service;

import com.daldevel.processor.entity.FileBean;

/**
 * Offers the selected files to the peers ("FILE_POST_SERVICE"); the UrlProvider gives the web
 * server URLs of each file and its thumbnail.
 */
public interface FilePostService {

    interface UrlProvider {
        String getThumbUrl(FileBean fileBean);

        String getFileUrl(FileBean fileBean, String posterType);
    }

    void setUrlProvider(UrlProvider provider);
}
