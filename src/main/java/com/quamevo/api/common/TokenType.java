package com.quamevo.api.common;

/**
 * Push services whose token is synchronised.
 */
public enum TokenType {
    UMENG, XIAOMI, HUAWEI, JPUSH
}
