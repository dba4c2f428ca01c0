package com.quamevo.api.chafer;

/**
 * Configuration of the news wrapper.
 */
public interface ConfChafer {
    void setTestUrl(boolean isTest);

    void setTestAdvert(String channelID, String channelName);
}
