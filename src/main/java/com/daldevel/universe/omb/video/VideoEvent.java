/*
 * Events VideoPlayer sends to listeners; PROGRESS_RANGE carries range and percent.
 */
package com.daldevel.universe.omb.video;

public enum  VideoEvent {
    SETUP,
    PAUSED,
    RESUME,
    PREPARED,

    PROGRESS_START,
    PROGRESS_RANGE,
    COMPLETED,
    OVER,

    ERROR,
    STOP,
    ON_CLICK;
}
