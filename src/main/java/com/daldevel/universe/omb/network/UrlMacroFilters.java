/*
 * Wraps the UrlFormatter replacements as list filters that can be swapped for one another. Each
 * filter holds the value it substitutes and maps a list of URLs to a new list of rewritten URLs in
 * the same order. A null or empty input gives an immutable empty list. Otherwise a fresh ArrayList
 * is returned and the input is left unmodified, so filters can be chained.
 */
package com.daldevel.universe.omb.network;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Description: 对url列表进行宏替换的过滤器
 */
public class UrlMacroFilters {

    /**
     * Takes a list of URLs and returns the rewritten list.
     */
    public interface StringListFilter {
        List<String> filter(List<String> list);
    }


    /**
     * Description: 点击坐标过滤器
     */
    public static class ClickPointFilter implements StringListFilter {
        /**
         * Both corners are held by reference, so changing these PointF objects later changes the
         * coordinates used by later filter calls.
         */
        private final PointF topLeft;
        private final PointF bottomRight;

        public ClickPointFilter(PointF topLeft, PointF bottomRight) {
            this.topLeft = topLeft;
            this.bottomRight = bottomRight;
        }

        @Override
        public List<String> filter(List<String> list) {
            if (list == null || list.isEmpty()) {
                // Collections.emptyList() is immutable, so callers cannot add to the result they
                // get for an empty input.
                return Collections.emptyList();
            }
            List<String> newList = new ArrayList<>();
            for (String url : list) {
                String newUrl = UrlFormatter.replaceClickPoint(url, topLeft, bottomRight);
                newList.add(newUrl);
            }
            return newList;
        }
    }

    /**
     * Description: 点击id过滤器：替换有关点击id的宏
     */
    public static class ClickIdFilter implements StringListFilter {

        /**
         * Substituted for SZST_CLID in each URL's query values.
         */
        private String clickId;

        public ClickIdFilter(String clickId) {
            this.clickId = clickId;
        }

        @Override
        public List<String> filter(List<String> list) {
            if (list == null || list.isEmpty()) {
                return Collections.emptyList();
            }
            List<String> newList = new ArrayList<>();
            for (String url : list) {
                // Only query parameter values are rewritten; the token in a path or host is left
                // as it is.
                String newUrl = UrlFormatter.replaceClickId(url, clickId);
                newList.add(newUrl);
            }
            return newList;
        }
    }

    /**
     * Description: 替换宏：包名
     */
    public static class PackageNameFilter implements StringListFilter {

        /**
         * Substituted for SZST_PKGNAME through the same per-parameter query rebuild as the click
         * id.
         */
        private String packageName;

        public PackageNameFilter(String packageName) {
            this.packageName = packageName;
        }

        @Override
        public List<String> filter(List<String> list) {
            if (list == null || list.isEmpty()) {
                return Collections.emptyList();
            }
            List<String> newList = new ArrayList<>();
            for (String url : list) {
                String newUrl = UrlFormatter.replacePackageName(url, packageName);
                newList.add(newUrl);
            }
            return newList;
        }
    }
}
