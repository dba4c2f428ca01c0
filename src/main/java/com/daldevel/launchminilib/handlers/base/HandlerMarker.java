/*
 * An empty package-private interface, implemented here by ContextHandler.
 */
package com.daldevel.launchminilib.handlers.base;

interface HandlerMarker {
}
