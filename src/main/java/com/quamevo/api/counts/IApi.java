package com.quamevo.api.counts;

/**
 * Event report with the device's ids; null ids fall back to the ones the implementation holds.
 */
interface IApi {
    void report(String event, String cid, String aid, String imei, String did, String blur, String vc);
}
