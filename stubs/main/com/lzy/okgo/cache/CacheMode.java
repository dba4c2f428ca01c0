/* Stand-in for OkGo (com.lzy.okgo, not served): a small working replacement of the members the app calls; the HTTP is done by the served OkHttp 3.12. */
package com.lzy.okgo.cache;

/** Cache policy, kept as a value only (nothing is cached). */
public enum CacheMode {
    DEFAULT, NO_CACHE, REQUEST_FAILED_READ_CACHE, IF_NONE_CACHE_REQUEST, FIRST_CACHE_THEN_REQUEST
}
