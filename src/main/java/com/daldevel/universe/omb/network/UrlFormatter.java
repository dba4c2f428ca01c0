/*
 * Fills placeholder tokens in tracking URLs with real values. Click coordinates are replaced
 * across the whole string. The click id and package name go through replaceMacro, which rebuilds
 * the query one parameter at a time. If parsing or formatting throws, replaceMacro returns its
 * input unchanged.
 */
package com.daldevel.universe.omb.network;

import android.graphics.PointF;
import android.net.Uri;
import android.util.Log;

import java.util.Random;

/**
 * url宏替换工具：将url中的宏（点击坐标、SZST_CLID、SZST_PKGNAME）替换成具体的值
 */
public class UrlFormatter {

    // SDK替换点击坐标
    public static String replaceClickPoint(String url, PointF topLeft, PointF bottomRight) {
        Random random = new Random();
        // replaceAll takes a regex, but these tokens have no special characters and so match
        // literally. Coordinates are truncated, so 12.7 becomes 12. topLeft fills SZST_DX and
        // SZST_DY; bottomRight fills SZST_UX and SZST_UY.
        url = url.replaceAll("SZST_DX", "" + (int) topLeft.x);
        url = url.replaceAll("SZST_DY", "" + (int) topLeft.y);
        url = url.replaceAll("SZST_UX", "" + (int) bottomRight.x);
        url = url.replaceAll("SZST_UY", "" + (int) bottomRight.y);
        Log.e("yzy", "FormatterHelper->formatUrlWithClickPoint->第32行:" + url);
        return url;
    }

    // SDK替换点击id
    public static String replaceClickId(String url, String clickId) {
        return replaceMacro(url, "SZST_CLID", clickId);
    }

    // SDK替换宏
    public static String replaceMacro(String url, String variable, String macro) {
        try {
            // Uri会对url进行编码处理
            Uri uri = Uri.parse(url);
            // The query is cleared and each parameter is added again, which keeps the path and
            // fragment. A repeated key is added back only once, with its first value.
            Uri.Builder builder = uri.buildUpon().clearQuery();
            for (String key : uri.getQueryParameterNames()) {
                String value = uri.getQueryParameter(key);
                // Values are compared decoded. The macro becomes %s and is filled by
                // String.format, so cid=SZST_CLID with "abc" becomes cid=abc. Any other % in the
                // value can make format throw, which leaves the whole URL unchanged.
                String replaced = value.replaceAll(variable, "%s");
                if (replaced.equals(value) == false) {
                    // 这里需要先替换，不可直接将原生的macro加入到新的url中
                    builder.appendQueryParameter(key, String.format(replaced, macro));
                } else {
                    // 当前的key-value替换不了，无需处理
                    builder.appendQueryParameter(key, value);
                }
            }
            // builder会对uri再一次进行整合编码，各参数值已分别编码，不可对整个url解码
            url = builder.build().toString();
        } catch (Exception e) {
            // 解析或格式化失败时返回原url
        }
        return url;
    }

    public static String replacePackageName(String url, String packageName) {
        return replaceMacro(url, "SZST_PKGNAME", packageName);
    }

}
