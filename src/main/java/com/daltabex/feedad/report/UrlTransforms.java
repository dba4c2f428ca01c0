/*
 * Three list rewriters used by DefaultReportUrlBuilder fill touch coordinates and timestamps, a
 * package name, or a click id by calling the matching MacroUtils method on each URL. All three
 * share one rule: a null or empty input gives an immutable empty list; otherwise the result is a
 * new ArrayList in the same order, and the input list is never modified.
 */
package com.daltabex.feedad.report;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UrlTransforms {


    /**
     * replaceMacros stores non-null points statically, so applying this transform also sets the
     * points that later null-point calls reuse.
     */
    public static class PointTransform implements UrlTransform {

        private final PointF downPoint;
        private final PointF upPoint;

        public PointTransform(PointF downPoint, PointF upPoint) {
            this.downPoint = downPoint;
            this.upPoint = upPoint;
        }

        @Override
        public List<String> transform(List<String> reportUrls) {
            List<String> result;
            if (reportUrls == null || reportUrls.isEmpty()) {
                // Collections.emptyList cannot be added to, so callers must not modify a result
                // built from empty input.
                result = Collections.emptyList();
            } else {
                result = new ArrayList<>();
                for (String url : reportUrls) {
                    result.add(MacroUtils.replaceMacros(url, downPoint, upPoint));
                }
            }
            return result;
        }
    }

    /**
     * Substitutes packageName for SZST_PKGNAME inside query values only; a URL that fails to parse
     * is kept as it is.
     */
    public static class PackageNameTransform implements UrlTransform {

        private String packageName;

        public PackageNameTransform(String packageName) {
            this.packageName = packageName;
        }

        @Override
        public List<String> transform(List<String> reportUrls) {
            List<String> result;
            if (reportUrls == null || reportUrls.isEmpty()) {
                result = Collections.emptyList();
            } else {
                result = new ArrayList<>();
                for (String url : reportUrls) {
                    result.add(MacroUtils.replacePackageName(url, packageName));
                }
            }
            return result;
        }
    }

    /**
     * Substitutes clickId for SZST_CLID inside query values only, following the same rules as the
     * package-name transform.
     */
    public static class ClickIdTransform implements UrlTransform{

        private String clickId;

        public ClickIdTransform(String clickId) {
            this.clickId = clickId;
        }

        @Override
        public List<String> transform(List<String> reportUrls) {
            List<String> result;
            if (reportUrls == null || reportUrls.isEmpty()) {
                result = Collections.emptyList();
            } else {
                result = new ArrayList<>();
                for (String url : reportUrls) {
                    result.add(MacroUtils.replaceClickId(url, clickId));
                }
            }
            return result;
        }
    }

    /**
     * Each implementation returns a new list rather than changing its argument.
     */
    public interface UrlTransform {

        List<String> transform(List<String> urls);
    }
}
