/*
 * A handler created from a Context. At construction it reads the device's default web user agent
 * through UserAgents and keeps the context alongside it.
 */
package com.daldevel.launchminilib.handlers.base;

import android.content.Context;

import com.daldevel.launchminilib.util.UserAgents;

final class ContextHandler extends BaseHandler implements HandlerMarker {

    private final String userAgent;

    private String dbApiName = "db_api";

    private Context context;

    ContextHandler(Context context) {
        super(context);
        userAgent = UserAgents.getUserAgent(context);
        this.context = context;
    }
}
