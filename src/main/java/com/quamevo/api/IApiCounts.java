package com.quamevo.api;

import com.quamevo.api.counts.IApiWrapper;

/**
 * Extends the counts wrapper interface, so implementers must also provide doReport. Each method
 * here is a shorthand that fixes the tag.
 */
public interface IApiCounts extends IApiWrapper {

    /**
     * <p>
     * 上报-内容点击
     * <p>
     * @param key 自定义点击键值
     * @param descPoint 上报描述
     * @param descEvent 点击事件
     */
    void doReportSC(String key,String descPoint,String descEvent);

    /**
     * <p>
     * 上报-触碰
     * <p>
     * @param key 自定义触碰键值
     * @param descPoint 触碰点描述
     * @param descEvent 触碰事件
     */
    void doReportCM(String key, String descPoint, String descEvent);

    /**
     * <p>
     * 上报-广告
     * <p>
     * @param key 自定义广告键值
     * @param descPoint 广告点描述
     * @param descEvent 广告事件
     */
    void doReportAL(String key, String descPoint, String descEvent);

    /**
     * <p>
     * 上报-唤醒
     * <p>
     * @param key 自定义唤醒键值
     * @param descPoint 唤醒点描述
     * @param descEvent 唤醒事件
     */
    void doReportWD(String key, String descPoint, String descEvent);

    /**
     * <p>
     * 上报-返回
     * <p>
     * @param key 自定义返回键值
     * @param descPoint 返回点描述
     * @param descEvent 返回事件
     */
    void doReportFS(String key, String descPoint, String descEvent);
}
