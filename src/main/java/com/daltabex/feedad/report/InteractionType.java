/*
 * How an ad responds when used, parsed from ad data.
 */
package com.daltabex.feedad.report;

/**
 * 交互类型
 */
public enum InteractionType {
    APP(),
    WEB(),
    GDTAPP(),
    DEEP_LINK(),
    SDK(),
    MINI_PROGRAM(),
    UNDEFINE(),         // 非法值，错误数据
    MARKET_APP()
}
