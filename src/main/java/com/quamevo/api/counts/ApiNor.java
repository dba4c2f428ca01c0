/*
 * Sends one counting event as an HTTP GET. report fills a missing cid, aid or did from PARAMETERS,
 * and returns without sending when event, imei, blur or vc is null.
 */
package com.quamevo.api.counts;

import android.content.Context;
import android.os.Build;

import com.quamevo.api.ApiNorHelper;

final class ApiNor extends ApiAbs implements IApi {

    ApiNor(Context context) {
        super(context);
    }

    @Override
    public final void report(String event, String cid, String aid, String imei, String did, String blur, String vc) {
        if (event == null)
            return;

        if (cid == null)
            cid = PARAMETERS.get("cid");

        if (aid == null)
            aid = PARAMETERS.get("aid");

        if (imei == null)
            return;

        if (did == null)
            did = PARAMETERS.get("did");

        if (blur == null || vc == null)
            return;

        // No request is made when url() returns null.
        String url = url();
        if (url != null) {
            // The template's placeholders are filled in this order: event, cid, aid, imei, did,
            // blur, vc, then the device brand and model; the result goes to doGet together with
            // PROPERTIES.
            ApiNorHelper.doGet(String.format(url, event, cid, aid, imei, did, blur, vc, Build.BRAND, Build.MODEL),
                    PROPERTIES);
        }
    }
}
