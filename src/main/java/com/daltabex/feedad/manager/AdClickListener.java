package com.daltabex.feedad.manager;

import android.graphics.PointF;

public interface AdClickListener {
    /**
     * Called when the ad view has been shown (the implementation reports the show).
     */
    void onShown();

    void onTouch(PointF down, PointF up);
}
