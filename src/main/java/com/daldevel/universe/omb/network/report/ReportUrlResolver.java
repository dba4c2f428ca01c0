/*
 * Picks the report URLs for one ad interaction from a server response and fills macros in them
 * from the payload. build routes each Interaction to a helper, and the payload shape depends on
 * the case: a package name, a click id, or a down and an up PointF. Helpers that read the payload
 * return an empty list on null input or on a bad cast or short payload. The shown and
 * start-download cases return the response's own list unchanged, and some cases rewrite fields of
 * the response itself.
 */
package com.daldevel.universe.omb.network.report;

import android.graphics.PointF;

import com.daldevel.universe.server.OmbSdkResponse;
import com.daldevel.universe.omb.network.UrlFormatter;
import com.daldevel.universe.omb.network.UrlMacroFilters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReportUrlResolver implements UrlBuilder {
    private List<String> gdtClickUrls(OmbSdkResponse response, Object[] payload) {
        List<String> urls;
        if (null == payload) {
            urls = Collections.emptyList();
            return urls;
        }
        if (null == response) {
            urls = Collections.emptyList();
            return urls;
        }

        try {
            String gdtClickId = (String) payload[0];

            UrlMacroFilters.StringListFilter filter = new UrlMacroFilters.ClickIdFilter(gdtClickId);

            // The four lists on the response are replaced by their ClickIdFilter output, so the
            // start-download, download-done, installed and active cases later read the replaced
            // lists. A failure part way leaves the lists filtered before it already replaced, and
            // nothing is returned for immediate reporting.
            response.downloadUrls = filter.filter(response.downloadUrls);
            response.finishUrls = filter.filter(response.finishUrls);
            response.startUrls = filter.filter(response.startUrls);
            response.installUrls = filter.filter(response.installUrls);

            urls = Collections.emptyList();

            return urls;
        } catch (Exception e) {
            urls = Collections.emptyList();
            return urls;
        }
    }

    private List<String> installedUrls(OmbSdkResponse response, Object[] payload) {
        List<String> urls;
        if (null == payload) {
            urls = Collections.emptyList();
            return urls;
        }
        if (null == response) {
            urls = Collections.emptyList();
            return urls;
        }

        try {
            // payload[0] is a package name; this case filters the response's startUrls.
            String pn = (String) payload[0];

            UrlMacroFilters.StringListFilter filter = new UrlMacroFilters.PackageNameFilter(pn);
            List<String> installUrls = filter.filter(response.startUrls);
            return installUrls;
        } catch (Exception e) {
            urls = Collections.emptyList();
            return urls;
        }
    }

    private List<String> activeUrls(OmbSdkResponse response, Object[] payload) {
        List<String> urls;
        if (null == payload) {
            urls = Collections.emptyList();
            return urls;
        }
        if (null == response) {
            urls = Collections.emptyList();
            return urls;
        }

        try {
            // This case filters installUrls with the package name.
            String pn = (String) payload[0];

            UrlMacroFilters.StringListFilter filter = new UrlMacroFilters.PackageNameFilter(pn);
            return filter.filter(response.installUrls);
        } catch (Exception e) {
            urls = Collections.emptyList();
            return urls;
        }
    }

    private List<String> downloadDoneUrls(OmbSdkResponse response, Object[] payload) {
        List<String> urls;
        if (null == payload) {
            urls = Collections.emptyList();
            return urls;
        }
        if (null == response) {
            urls = Collections.emptyList();
            return urls;
        }

        try {
            // This case filters finishUrls with the package name.
            String pn = (String) payload[0];

            UrlMacroFilters.StringListFilter filter = new UrlMacroFilters.PackageNameFilter(pn);
            return filter.filter(response.finishUrls);
        } catch (Exception e) {
            urls = Collections.emptyList();
            return urls;
        }
    }

    private List<String> startDownloadUrls(OmbSdkResponse response, Object[] payload) {
        // The payload is ignored and the response list is returned as is, so the caller shares it
        // with the response.
        return response.downloadUrls;
    }

    private List<String> clickUrls(OmbSdkResponse response, Object[] payload) {
        List<String> urls;
        if (null == payload) {
            urls = Collections.emptyList();
            return urls;
        }
        if (null == response) {
            urls = Collections.emptyList();
            return urls;
        }

        try {
            // The payload must hold the down point and then the up point. A missing or wrongly
            // typed entry lands in the catch and yields an empty list.
            PointF downPoint = (PointF) payload[0];
            PointF upPoint = (PointF) payload[1];

            UrlMacroFilters.StringListFilter filter = new UrlMacroFilters.ClickPointFilter(downPoint, upPoint);
            List<String> clickUrls = response.clickUrls;

            // The ad item's down URL is rewritten with the same two points before the click URLs
            // are filtered.
            response.getAdItem().setDownUrl(UrlFormatter.replaceClickPoint(response.getAdItem().getDownUrl(),
                    downPoint, upPoint));

            return filter.filter(clickUrls);
        } catch (Exception e) {
            urls = Collections.emptyList();
            return urls;
        }
    }

    private List<String> shownUrls(OmbSdkResponse response, Object[] payload) {
        // The payload is ignored; this returns the response's impression list itself.
        return response.impressionUrls;
    }

    @Override
    public List<String> build(OmbSdkResponse response, Interaction interaction, Object... payload) {
        // This stays a mutable empty list only for an unhandled interaction. Other cases may
        // return an immutable empty list or a list owned by the response.
        List<String> urls = new ArrayList<>();

        switch (interaction) {
            case ON_SHOWN:
                urls = shownUrls(response, payload);
                break;
            case ON_CLICKED:
                urls = clickUrls(response, payload);
                break;
            case ON_START_DOWNLOAD:
                urls = startDownloadUrls(response, payload);
                break;
            case ON_DOWNLOAD_COMPLETED:
                urls = downloadDoneUrls(response, payload);
                break;
            case ON_ACTIVE:
                urls = activeUrls(response, payload);
                break;
            case ON_INSTALLED:
                urls = installedUrls(response, payload);
                break;
            case GDT_CLICK_ID:
                urls = gdtClickUrls(response, payload);
                break;
            default:
                break;
        }

        return urls;
    }
}
