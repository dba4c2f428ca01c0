package com.quamevo.api;

import android.content.Context;

/**
 * Entry point of the quamevo API: each call builds the facade of one part.
 */
public final class Api {

    public static boolean LOG = false;

    private Api() {
    }

    public static void logout(boolean log) {
        LOG = log;
    }

    public static IApiCommon common(Context context) {
        return new ApiCommon(context);
    }

    public static IApiChafer chafer(Context context) {
        return new ApiChafer(context);
    }

    public static IApiMovies movies(Context context) {
        return new ApiMovies(context);
    }

    public static IApiCounts counts(Context context) {
        return new ApiCounts(context);
    }

    public static IApiDonuts donuts(Context context) {
        return new ApiDonuts(context);
    }
}
