package com.daldevel.processor.impl.service;

import com.daldevel.processor.def.service.FilePostService;

/**
 * Holds the URL provider through which the offered files are addressed on the web server.
 */
public class FilePostServiceImpl implements FilePostService {

    private UrlProvider urlProvider;

    @Override
    public void setUrlProvider(UrlProvider provider) {
        this.urlProvider = provider;
    }
}
