package com.daltabex.feedad.manager;

import android.graphics.PointF;

public interface AdClickListener {
    /**
     * Click callback for ad views.
     */
    void onClick2();

    void onTouch(PointF down, PointF up);
}
