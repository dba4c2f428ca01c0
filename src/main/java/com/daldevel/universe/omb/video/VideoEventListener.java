/*
 * Receives each VideoEvent with its controller, VideoInfo and event-specific extras.
 */
package com.daldevel.universe.omb.video;

public interface VideoEventListener {
    void onEvent(VideoController controller, VideoEvent event, VideoInfo info, Object... args);
}
