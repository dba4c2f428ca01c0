package com.quamevo.api.common;

/**
 * One operation slot of the operate config, keyed by position in the map the API answers.
 */
public class OperateInfo {
    public String position;
    public boolean open;
    public int count;
    public String extra;
}
