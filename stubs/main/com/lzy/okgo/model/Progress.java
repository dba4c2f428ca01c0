/* Stand-in for OkGo (com.lzy.okgo, not served): a small working replacement of the members the app calls; the HTTP is done by the served OkHttp 3.12. */
package com.lzy.okgo.model;

/** Progress of a download. */
public class Progress {
    public String url;
    public String filePath;
    public float fraction;
    public long totalSize = -1;
    public long currentSize;
}
