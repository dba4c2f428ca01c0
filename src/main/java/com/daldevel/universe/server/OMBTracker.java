package com.daldevel.universe.server;

import android.graphics.PointF;

/**
 * Reports the shown and clicked interactions of one ad and carries out its click.
 */
public interface OMBTracker {
    void onShown();

    void onClick(PointF down, PointF up);
}
