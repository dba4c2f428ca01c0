/*
 * Handle VideoPlayer exposes to start, stop and observe one video.
 */
package com.daldevel.universe.omb.video;

public interface VideoController {
    void play2();

    void stop();

    VideoInfo getInfo();

    void setListener(VideoEventListener listener);
}
