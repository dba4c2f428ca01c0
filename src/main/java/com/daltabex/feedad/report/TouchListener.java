/*
 * Receives the touch-down and touch-up points of one ad touch.
 */
package com.daltabex.feedad.report;

import android.graphics.PointF;

public interface TouchListener {

    void onTouch(PointF downPoint, PointF upPoint);
}
