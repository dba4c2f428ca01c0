package com.daldevel.processor.def.log;

import com.daldevel.httplite.HttpCallback;

/**
 * Sends the bug log to the developers.
 */
public interface LogUploader {
    void upload(String log, HttpCallback callback);

    void cancel();
}
