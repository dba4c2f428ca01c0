/*
 * Base for this package's handlers: it holds a thread pool shared by all subclasses, which grows
 * threads on demand and reuses idle ones, and a handler bound to the main looper.
 */
package com.daldevel.launchminilib.handlers.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

abstract class BaseHandler {
    static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    BaseHandler(Context context) {

    }
}
