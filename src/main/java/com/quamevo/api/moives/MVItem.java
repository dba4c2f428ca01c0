package com.quamevo.api.moives;

/**
 * One row of a movie list: 0 an advert, 1 a video.
 */
public class MVItem {
    public int type;
}
