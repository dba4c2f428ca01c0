/*
 * Drives a duration count: start begins it, stop ends it, and report delivers it.
 */
package com.daltabex.feed.support.report.exposure;

/**
 * 时长计算器
 */
public interface ExposureTimer {

    void start();

    void report();

    void stop();

}
