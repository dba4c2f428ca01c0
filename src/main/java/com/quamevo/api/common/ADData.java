package com.quamevo.api.common;

/**
 * An advert answered by the ad slot API: where a tap leads and the report URLs of showing and
 * tapping it.
 */
public class ADData {
    public String id;
    /** Image shown for the advert. */
    public String image;
    /** Page or file a tap opens. */
    public String href;
    public String[] rpShown;
    public String[] rpClick;
}
