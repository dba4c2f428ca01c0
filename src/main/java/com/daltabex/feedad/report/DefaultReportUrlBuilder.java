/*
 * Turns an ad's stored report URL lists into the URLs to send for one interaction, filling
 * placeholders from the call's extra arguments. build picks a helper by the Interaction value. The
 * click helper substitutes touch coordinates through MacroUtils; the install, activate and
 * download-complete helpers substitute a package name; the shown and start-download helpers return
 * the stored lists unchanged. The click-id case returns nothing but rewrites four of the ad's
 * lists in place, so it must run before the interactions that read those lists if the id is to
 * appear in their URLs.
 */
package com.daltabex.feedad.report;

import android.graphics.PointF;

import com.daltabex.feedad.data.FeedAdData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DefaultReportUrlBuilder implements ReportUrlBuilder {

    @Override
    public List<String> build(FeedAdData data, Interaction interaction, Object... args) {
        // Any Interaction without a case below, such as ON_GDT_AD_CLICKED, returns this new empty
        // list.
        List<String> reportUrls = new ArrayList<>();
        switch (interaction) {
            case ON_SHOWN:
                reportUrls = buildShownUrls(data, args);
                break;
            case ON_CLICKED:
                reportUrls = buildClickedUrls(data, args);
                break;
            case ON_START_DOWNLOAD:
                reportUrls = buildStartDownloadUrls(data, args);
                break;
            case ON_DOWNLOAD_COMPLETED:
                reportUrls = buildDownloadCompletedUrls(data, args);
                break;
            case ON_ACTIVE:
                reportUrls = buildActiveUrls(data, args);
                break;
            case ON_INSTALLED:
                reportUrls = buildInstalledUrls(data, args);
                break;
            case GDT_CLICK_ID:
                reportUrls = buildGdtClickIdUrls(data, args);
                break;
        }
        return reportUrls;
    }

    /**
     * Expects args[0] to be the click id String. Missing args, null data, an empty array or a
     * non-String argument all end in an empty list.
     */
    private List<String> buildGdtClickIdUrls(FeedAdData data, Object[] args) {
        List<String> reportUrls;
        if (args == null) {
            reportUrls = Collections.emptyList();
        } else if (data == null) {
            reportUrls = Collections.emptyList();
        } else {
            try {
                String clickId = (String) args[0];
                UrlTransforms.UrlTransform clickIdTransform = new UrlTransforms.ClickIdTransform(clickId);
                // Each list is replaced by a new rewritten copy, or by an immutable empty list
                // when it was null or empty.
                data.downloadReports = clickIdTransform.transform(data.downloadReports);
                data.downloadCompleteReports = clickIdTransform.transform(data.downloadCompleteReports);
                data.impressionReports = clickIdTransform.transform(data.impressionReports);
                data.actionReports = clickIdTransform.transform(data.actionReports);
                // The result is always empty; the effect of this case is the rewrite of data
                // above.
                reportUrls = Collections.emptyList();
            } catch (Exception e) {
                reportUrls = Collections.emptyList();
            }
        }
        return reportUrls;
    }

    /**
     * Expects args[0] to be the package name and substitutes it into the impression report URLs.
     * Missing args, null data, an empty array or a failed cast give an empty list.
     */
    private List<String> buildInstalledUrls(FeedAdData data, Object[] args) {
        List<String> reportUrls;
        if (args == null) {
            reportUrls = Collections.emptyList();
        } else if (data == null) {
            reportUrls = Collections.emptyList();
        } else {
            try {
                String packageName = (String) args[0];
                UrlTransforms.UrlTransform packageTransform = new UrlTransforms.PackageNameTransform(packageName);
                reportUrls = packageTransform.transform(data.impressionReports);
            } catch (Exception e) {
                reportUrls = Collections.emptyList();
            }
        }
        return reportUrls;
    }

    /**
     * Same pattern as buildInstalledUrls, but over actionReports.
     */
    private List<String> buildActiveUrls(FeedAdData data, Object[] args) {
        List<String> reportUrls;
        if (args == null) {
            reportUrls = Collections.emptyList();
        } else if (data == null) {
            reportUrls = Collections.emptyList();
        } else {
            try {
                String packageName = (String) args[0];
                UrlTransforms.UrlTransform packageTransform = new UrlTransforms.PackageNameTransform(packageName);
                reportUrls = packageTransform.transform(data.actionReports);
            } catch (Exception e) {
                reportUrls = Collections.emptyList();
            }
        }
        return reportUrls;
    }

    /**
     * Same pattern as buildInstalledUrls, but over downloadCompleteReports.
     */
    private List<String> buildDownloadCompletedUrls(FeedAdData data, Object[] args) {
        List<String> reportUrls;
        if (args == null) {
            reportUrls = Collections.emptyList();
        } else if (data == null) {
            reportUrls = Collections.emptyList();
        } else {
            try {
                String packageName = (String) args[0];
                UrlTransforms.UrlTransform packageTransform = new UrlTransforms.PackageNameTransform(packageName);
                reportUrls = packageTransform.transform(data.downloadCompleteReports);
            } catch (Exception e) {
                reportUrls = Collections.emptyList();
            }
        }
        return reportUrls;
    }

    /**
     * Returns the stored list itself, not a copy, with no placeholder replacement; args are not
     * read.
     */
    private List<String> buildStartDownloadUrls(FeedAdData data, Object[] args) {
        return data.downloadReports;
    }

    /**
     * Expects args[0] to be the touch-down point and args[1] the touch-up point; fewer arguments
     * or other types give an empty list.
     */
    private List<String> buildClickedUrls(FeedAdData data, Object[] args) {
        List<String> reportUrls;
        if (args == null) {
            reportUrls = Collections.emptyList();
        } else if (data == null) {
            reportUrls = Collections.emptyList();
        } else {
            try {
                PointF downPoint = (PointF) args[0];
                PointF upPoint = (PointF) args[1];
                UrlTransforms.UrlTransform stringUrlTransform =
                        new UrlTransforms.PointTransform(downPoint, upPoint);
                List<String> clickUrls = data.clickReports;
                // Also rewrites the ad's downloadUrl with the same coordinates and the current
                // time. This runs before the click URLs are built, so if it throws, for example on
                // a null downloadUrl, the result is empty.
                data.downloadUrl = MacroUtils.replaceMacros(data.downloadUrl, downPoint, upPoint);
                reportUrls = stringUrlTransform.transform(clickUrls);
            } catch (Exception e) {
                reportUrls = Collections.emptyList();
            }
        }
        return reportUrls;
    }

    /**
     * Like the start-download case, returns the stored list as it is.
     */
    private List<String> buildShownUrls(FeedAdData data, Object[] args) {
        return data.startReports;
    }
}
