package com.quamevo.api.common;

/**
 * Configuration of the common wrapper.
 */
public interface ConfCommon {
    void setTestUrl(boolean isTest);

    void setTestAdvert(String channelID, String channelName);

    void clearAdvertReport(String ecpm);
}
