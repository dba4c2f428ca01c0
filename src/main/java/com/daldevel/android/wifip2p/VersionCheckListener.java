package com.daldevel.android.wifip2p;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;

import unnamed.UpdateInfo;

/**
 * The version check's answer: shows the update dialog for a newer version, else (when asked by
 * the user) says there is none; the check time is stored.
 */
class VersionCheckListener implements Response.Listener<String>, Response.ErrorListener {

    private final ActivityMain activity;
    private final boolean manual;

    VersionCheckListener(ActivityMain activity, boolean manual) {
        this.activity = activity;
        this.manual = manual;
    }

    @Override
    public void onResponse(String response) {
        Utils.setLastUpdateCheck(activity, System.currentTimeMillis());
        try {
            activity.updateInfo = UpdateInfo.parse(response);
        } catch (JSONException e) {
            activity.showNoUpdate(manual);
            return;
        }
        if (activity.hasNewVersion())
            activity.showUpdateDialog();
        else
            activity.showNoUpdate(manual);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.showNoUpdate(manual);
    }
}
