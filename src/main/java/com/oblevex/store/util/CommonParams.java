package com.oblevex.store.util;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * Parameters sent with every market request; "mac" is left empty here and filled by the caller.
 */
public class CommonParams {

    public static Map<String, String> getParams(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("pkg", context.getPackageName());
        params.put("model", Build.MODEL);
        params.put("sdk", String.valueOf(Build.VERSION.SDK_INT));
        params.put("mac", "");
        return params;
    }
}
