package com.daltabex.feed.support.report.exposure;

/**
 * Receives exposure results from an ExposureTimer when it reports.
 */
public interface ExposureCallback {

    /**
     * 曝光时长大于0秒时回调
     *
     * @param exposureSeconds 曝光时间/秒
     */
    void onExposure(int exposureSeconds);

    /**
     * 长时间暴露
     */
    void onLongExposure();

}
