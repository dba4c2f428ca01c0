package com.daltabex.feedad.report;

import java.util.List;

/**
 * Receives a list of URLs; UrlReporter implements it by sending them.
 */
public interface UrlCallback {

    void onUrls(List<String> urls);
}
