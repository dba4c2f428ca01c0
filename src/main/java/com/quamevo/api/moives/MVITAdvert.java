package com.quamevo.api.moives;

import com.quamevo.api.common.ADData;

/**
 * An advert row of a movie list.
 */
public class MVITAdvert extends MVItem {
    public ADData mADData;

    public MVITAdvert() {
        type = 0;
    }
}
