package com.daldevel.presenter.mildoperate;

import com.quamevo.api.common.OperateInfo;

import java.util.Map;

/**
 * The operate config fetched from the server, keyed by position, with the time it was fetched.
 */
public class MildOperateConfigInfo {
    private Map<String, OperateInfo> operateinfo;
    private String timeStamp;

    public Map<String, OperateInfo> getOperateinfo() {
        return operateinfo;
    }

    public void setOperateinfo(Map<String, OperateInfo> operateinfo) {
        this.operateinfo = operateinfo;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
