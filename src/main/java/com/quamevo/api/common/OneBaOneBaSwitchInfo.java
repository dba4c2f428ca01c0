package com.quamevo.api.common;

/**
 * On/off switch of the 1818 feature.
 */
public class OneBaOneBaSwitchInfo {
    public boolean open;
}
