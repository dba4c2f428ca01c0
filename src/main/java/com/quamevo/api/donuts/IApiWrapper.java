package com.quamevo.api.donuts;

import com.quamevo.api.Callback;

import java.util.List;

/**
 * Every list method takes a page number and delivers a List of DNItem through its listener.
 */
public interface IApiWrapper {

    /**
     * 加载【可安装】列表
     *
     * @param page 当前页码
     */
    void fetchDNItemsExits(int page, final Callback<List<DNItem>> listener);

    /**
     * 加载【已安装】列表
     *
     * @param page 当前页码
     */
    void fetchDNItemsPenis(int page, final Callback<List<DNItem>> listener);

    /**
     * 加载【可清理】列表
     *
     * @param page 当前页码
     */
    void fetchDNItemsEnter(int page, final Callback<List<DNItem>> listener);

    /**
     * 加载【下载中】列表
     *
     * @param page 当前页码
     */
    void fetchDNItemsBeast(int page, final Callback<List<DNItem>> listener);

    /**
     * 加载【已下载】列表
     *
     * @param page 当前页码
     */
    void fetchDNItemsRogue(int page, final Callback<List<DNItem>> listener);

    /**
     * 加载正在下载的或者未激活/卸载/安装的应用列表
     *
     * @param page 当前页码
     */
    void fetchDNItemsSperm(int page, final Callback<List<DNItem>> listener);

    /**
     * 加载【可用】激励列表
     *
     * @param page 当前页码
     */
    void fetchDNItemsOvary(int page, final Callback<List<DNItem>> listener);

    /**
     * 加载【下载中】激励列表
     *
     * @param page 当前页码
     */
    void fetchDNItemsWhips(int page, final Callback<List<DNItem>> listener);

    /**
     * 加载【已下载】激励列表
     *
     * @param page 当前页码
     */
    void fetchDNItemsVents(int page, final Callback<List<DNItem>> listener);

    /**
     * 加载【可清理】列表
     *
     * @param page 当前页码
     */
    void fetchDNItemsRaped(int page, final Callback<List<DNItem>> listener);

    /**
     * 获取民间精灵位置信息
     *
     * @param listener 获取民间精灵位置信息完成回调
     */
    void fetchDNDirty(final Callback<DNDirty> listener);

    /**
     * 加载冲洗列表
     *
     * @param values 冲洗List
     * @param state  冲洗状态
     */
    void fetchDNWashes(List<DNWash> values, WashState state, final Callback<List<DNItem>> listener);
}
