package com.quamevo.api.counts;

import android.content.Context;

import com.quamevo.api.ApiNorHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the event reporters: the fallback ids (PARAMETERS), the headers sent along (PROPERTIES)
 * and the URL pattern of the report.
 */
abstract class ApiAbs {

    final Map<String, String> PARAMETERS = new HashMap<>();
    final Map<String, String> PROPERTIES = new HashMap<>();

    ApiAbs(Context context) {
        PROPERTIES.put("pkg", context.getPackageName());
    }

    /**
     * Pattern of event, cid, aid, imei, did, blur, vc, brand and model.
     */
    String url() {
        return ApiNorHelper.BASE_URL + "/counts/event?event=%s&cid=%s&aid=%s&imei=%s&did=%s&blur=%s&vc=%s&brand=%s&model=%s";
    }
}
