/*
 * Thin entry point that hands a Context to a new ConfigureReader and returns its result, which may
 * be null.
 */
package com.daltabex.feedad.config;

import android.content.Context;

/**
 * 读取广告配置信息
 */
public class ConfigureLoader {

    public static Configure load(Context context) {
        return new ConfigureReader().read(context);
    }
}
