/* Stand-in for OkGo (com.lzy.okgo, not served): a small working replacement of the members the app calls; the HTTP is done by the served OkHttp 3.12. */
package com.lzy.okgo.convert;

/** Turns the OkHttp response into the body type. */
public interface Converter<T> {
    T convertResponse(okhttp3.Response response) throws Throwable;
}
