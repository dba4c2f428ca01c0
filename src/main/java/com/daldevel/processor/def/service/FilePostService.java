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

    /**
     * Offers the files to the peer: POSTs their list as JSON to the peer's "recv" handler.
     */
    void postFiles(com.daldevel.processor.entity.Client client, java.util.Collection<FileBean> files, String posterType) throws Exception;
}
