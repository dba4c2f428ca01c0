/*
 * Fills report URL placeholders. replaceMacros substitutes the current time in seconds and
 * milliseconds and integer touch coordinates anywhere in the string, while replaceClickId and
 * replacePackageName substitute a value only inside query parameter values. The touch points are
 * kept in static fields shared by all callers, so a call with null points reuses the last non-null
 * ones, or 0,0 before any were given.
 */
package com.daltabex.feedad.report;

import android.graphics.PointF;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class MacroUtils {

    private static PointF downPoint;
    private static PointF upPoint;

    static {
        downPoint = new PointF();
        upPoint = new PointF();
    }

    public static List<String> replaceAllMacros(List<String> urls, PointF downPoint, PointF upPoint) {
        List<String> list = new ArrayList<>();
        for (String url : urls) {
            list.add(replaceMacros(url, downPoint, upPoint));
        }
        return list;
    }

    public static String replaceMacros(String url, PointF downPoint, PointF upPoint) {
        if (downPoint != null) {
            MacroUtils.downPoint = downPoint;
        }
        if (upPoint != null) {
            MacroUtils.upPoint = upPoint;
        }
        // Coordinates are truncated toward zero: a down point of (12.7, 30.2) gives SZST_DX 12 and
        // SZST_DY 30.
        return url
                .replaceAll("SZST_SEC", (System.currentTimeMillis() / 1000) + "")
                .replaceAll("SZST_MICSEC", System.currentTimeMillis() + "")
                .replaceAll("SZST_DX", (int) (MacroUtils.downPoint.x) + "")
                .replaceAll("SZST_DY", (int) (MacroUtils.downPoint.y) + "")
                .replaceAll("SZST_UX", (int) (MacroUtils.upPoint.x) + "")
                .replaceAll("SZST_UY", (int) (MacroUtils.upPoint.y) + "");
    }

    public static String replaceClickId(String url, String clickId){
        return replaceQueryParams(url, "SZST_CLID", clickId);
    }

    public static String replacePackageName(String url, String newValue) {

        return replaceQueryParams(url, "SZST_PKGNAME", newValue);
    }

    /**
     * regex marks the placeholder. Each query value containing it has the match turned into %s and
     * is then formatted with newValue, so pkg=SZST_PKGNAME with com.example.app becomes
     * pkg=com.example.app; other values are copied as they are. A parsing or formatting failure
     * returns the url unchanged.
     */
    public static String replaceQueryParams(String url, String regex, String newValue) {

        try {
            Uri uri = Uri.parse(url);
            Uri.Builder builder = uri.buildUpon().clearQuery();
            for (String name : uri.getQueryParameterNames()) {
                String param = uri.getQueryParameter(name);
                String replace = param.replaceAll(regex, "%s");
                if (!replace.equals(param)) {
                    builder.appendQueryParameter(name, String.format(replace, newValue));
                } else {
                    builder.appendQueryParameter(name, param);
                }
            }
            // The rebuilt URL keeps its query values encoded.
            url = builder.build().toString();
        } catch (Exception ignore) {}
        return url;
    }
}
