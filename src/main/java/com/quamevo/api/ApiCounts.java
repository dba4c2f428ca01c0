/*
 * Sends counting reports through one wrapper built from the Context; each shortcut method calls
 * doReport with a fixed tag.
 */
package com.quamevo.api;

import android.content.Context;

import com.quamevo.api.counts.ApiNorWrapper;
import com.quamevo.api.counts.IApiWrapper;

final class ApiCounts implements IApiCounts {

    private final IApiWrapper WRAPPER;

    ApiCounts(Context context) {
        WRAPPER = new ApiNorWrapper(context);
    }

    @Override
    public final void doReport(String key, String descP, String tag, String descE) {
        // All five shortcuts end here, passing key, descP and descE unchanged along with their
        // tag.
        WRAPPER.doReport(key, descP, tag, descE);
    }

    @Override
    public final void doReportSC(String key, String descP, String descE) {
        // The tag here is "CMSC", while the CM, AL, WD and FS shortcuts each pass their own two
        // letters as the tag.
        doReport(key,descP,"CMSC",descE);
    }

    @Override
    public final void doReportCM(String key, String descP, String descE) {
        doReport(key,descP,"CM",descE);
    }

    @Override
    public final void doReportAL(String key, String descP, String descE) {
        doReport(key,descP,"AL",descE);
    }

    @Override
    public final void doReportWD(String key, String descP, String descE) {
        doReport(key,descP,"WD",descE);
    }

    @Override
    public final void doReportFS(String key, String descP, String descE) {
        doReport(key,descP,"FS",descE);
    }
}
