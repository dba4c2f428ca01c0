package com.quamevo.api.common;

/**
 * A recommended movie.
 */
public class MovieInfo {
    public String title;
    public String coverUrl;
    public String playUrl;
}
