package com.daltabex.feedad.network;

/**
 * Ad server endpoints.
 */
public class ApiUrls {

    private static final String API_URL = "http://adapi.feedservice.example:7701/qsy/ad.php";

    public static String getApiUrl() {
        return API_URL;
    }
}
